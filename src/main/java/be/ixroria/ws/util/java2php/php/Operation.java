/*
 * Describes a service operation by its name, a type hint and an ordered argument list.
 */
package be.ixroria.ws.util.java2php.php;

import java.util.List;

public class Operation {

  private final String name;
  private final List<Argument> arguments;
  private final TypeHint typeHint;

  /**
   * Keeps the caller's list itself, so later changes to it show through getArguments.
   */
  public Operation(String name, TypeHint typeHint, List<Argument> arguments) {
    this.name = name;
    this.typeHint = typeHint;
    this.arguments = arguments;
  }
  public String getName() {
    return name;
  }

  public TypeHint getTypeHint() {
    return typeHint;
  }
  public List<Argument> getArguments() {
    return arguments;
  }
}
