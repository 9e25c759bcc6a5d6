package be.ixroria.ws.util.java2php.php;

import javax.xml.namespace.QName;

/**
 * A PHP class or interface made from an XML Schema type; two types are equal when their QNames
 * are, so a type shared by several services is written once.
 */
public abstract class PhpType {

  private final QName qName;
  private final String namespace;
  private final String name;

  public PhpType(final QName qName, final String namespace, final String name) {
    this.qName = qName;
    this.namespace = namespace;
    this.name = name;
  }

  public QName getQName() {
    return qName;
  }

  public String getNamespace() {
    return namespace;
  }

  public String getName() {
    return name;
  }

  public String getAbsolutePhpName() {
    return "\\" + namespace + "\\" + name;
  }

  @Override
  public boolean equals(final Object o) {
    return o instanceof PhpType && qName.equals(((PhpType) o).qName);
  }

  @Override
  public int hashCode() {
    return qName.hashCode();
  }
}
