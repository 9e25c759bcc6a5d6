/*
 * Describes a type hint: whether it is an array, and either a primitive type with an empty name or
 * a named type.
 */
package be.ixroria.ws.util.java2php.php;

public class TypeHint {

  private final boolean array;
  private final boolean primitive;
  private final String name;

  /**
   * Marks the hint primitive and leaves its name empty.
   */
  public TypeHint(final boolean array) {
    this.array = array;
    this.primitive = true;
    this.name = "";
  }
  public TypeHint(final boolean array, final String name) {
    this.array = array;
    this.primitive = false;
    this.name = name;
  }
  public boolean isArray() {
    return array;
  }
  public boolean isPrimitive() {
    return primitive;
  }
  public String getName() {
    return name;
  }

}
