/*
 * Models an enumeration as a PhpType that carries its allowed values as strings, kept as the given
 * list.
 */
package be.ixroria.ws.util.java2php.php;

import java.util.List;

import javax.xml.namespace.QName;

public class PhpEnum extends PhpType {

  private final List<String> values;

  public PhpEnum(final QName qName, final String namespace, final String name, final List<String> values) {
    super(qName, namespace, name);
    this.values = values;
  }

  public List<String> getValues() {
    return values;
  }

}
