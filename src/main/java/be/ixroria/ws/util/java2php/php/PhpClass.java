/*
 * Models a generated class as a PhpType with a list of properties, and can pick out the properties
 * flagged as required.
 */
package be.ixroria.ws.util.java2php.php;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import javax.xml.namespace.QName;

public class PhpClass extends PhpType {

  private final List<PhpProperty> properties;

  public PhpClass(final QName qName, final String namespace, final String name, final List<PhpProperty> properties) {
    super(qName, namespace, name);
    this.properties = properties;
  }

  public List<PhpProperty> getProperties() {
    return properties;
  }

  /**
   * Builds a new list holding, in their original order, only the properties whose isRequired is
   * true; no required properties give an empty list.
   */
  public List<PhpProperty> getRequiredProperties() {
    return Lists.newArrayList(Iterables.filter(properties, new Predicate<PhpProperty>() {
      @Override
      public boolean apply(final PhpProperty input) {
        return input.isRequired();
      }
    }));
  }
}
