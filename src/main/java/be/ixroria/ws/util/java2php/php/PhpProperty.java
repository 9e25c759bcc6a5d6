/*
 * Describes one class property by its name, type hint, initial value, comment lines, required flag
 * and an optional namespace, and derives getter and setter names from the name.
 */
package be.ixroria.ws.util.java2php.php;

import java.util.List;

import org.apache.cxf.common.util.StringUtils;

public class PhpProperty {

  private final String name;
  private final TypeHint typeHint;
  private final String initialValue;
  private final List<String> comments;
  private final boolean required;
  private final String explicitNamespace;

  public PhpProperty(
    final String name,
    final TypeHint typeHint,
    final String initialValue,
    final List<String> comments,
    final boolean required) {

    // Passes a null explicit namespace, so getExplicitNamespace returns null for properties built
    // this way.
    this(name, typeHint, initialValue, comments, required, null);

  }
  public PhpProperty(
    final String name,
    final TypeHint typeHint,
    final String initialValue,
    final List<String> comments,
    final boolean required,
    final String explicitNamespace) {

    this.name = name;
    this.typeHint = typeHint;
    this.initialValue = initialValue;
    this.comments = comments;
    this.required = required;
    this.explicitNamespace = explicitNamespace;
  }

  public String getName() {
    return name;
  }

  public TypeHint getTypeHint() {
    return typeHint;
  }

  public List<String> getComments() {
    return comments;
  }

  public boolean isRequired() {
    return required;
  }

  public String getInitialValue() {
    return initialValue;
  }

  public String getExplicitNamespace() {
    return explicitNamespace;
  }

  public String getGetterName() {
    return "get" + getAccessorSuffix();
  }

  public String getSetterName() {
    return "set" + getAccessorSuffix();
  }

  /**
   * Capitalizes the name with the CXF StringUtils helper, so a property named amount yields
   * getAmount and setAmount.
   */
  private String getAccessorSuffix() {
    return StringUtils.capitalize(name);
  }
}
