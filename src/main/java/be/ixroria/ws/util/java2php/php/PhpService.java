/*
 * Collects a service's operations along with its qualified name, namespace and name, keeping the
 * operations sorted by name as each one is added.
 */
package be.ixroria.ws.util.java2php.php;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.namespace.QName;

public class PhpService {
  private final QName qname;

  private final String namespace;
  private final String name;

  private final List<Operation> operations = new ArrayList<>();

  public PhpService(final QName qname, final String namespace, final String name) {
    this.qname = qname;
    this.namespace = namespace;
    this.name = name;
  }

  /**
   * Re-sorts the whole list after every add, comparing names with String.compareTo, so the order
   * is case-sensitive; adding b then A gives A, b, and since the sort is stable, equal names keep
   * the order they were added in.
   */
  public void addOperation(final Operation operation) {
    operations.add(operation);
    Collections.sort(operations, new Comparator<Operation>() {
      @Override
      public int compare(final Operation o1, final Operation o2) {
        return o1.getName().compareTo(o2.getName());
      }
    });
  }
  public QName getQName() {
    return qname;
  }
  public String getNamespace() {
    return namespace;
  }
  public String getName() {
    return name;
  }
  public List<Operation> getOperations() {
    return operations;
  }
}
