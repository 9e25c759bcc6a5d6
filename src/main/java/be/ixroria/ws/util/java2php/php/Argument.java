/*
 * Holds one named argument of an operation together with its type hint.
 */
package be.ixroria.ws.util.java2php.php;

public class Argument {

  private final TypeHint typeHint;
  private final String name;

  /**
   * Uses a non-array, non-primitive hint whose name is empty.
   */
  public Argument(String name) {
    typeHint = new TypeHint(false, "");
    this.name = name;
  }
  public Argument(TypeHint typeHint, String name) {
    this.typeHint = typeHint;
    this.name = name;
  }
  public TypeHint getTypeHint() {
    return typeHint;
  }
  public String getName() {
    return name;
  }
}
