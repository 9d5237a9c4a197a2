/*
 * A type name followed by its type arguments in angle brackets.
 */
package abs.frontend.typechecker;

import java.util.Arrays;
import java.util.stream.Collectors;

/** A data type with its type arguments, such as ABS.StdLib.Fut<ABS.StdLib.Int>. */
public class DataTypeType extends Type {
  private final java.util.List<Type> typeArgs;
  public DataTypeType(String qualifiedName, Type... typeArgs) {
    super(qualifiedName);
    this.typeArgs = Arrays.asList(typeArgs);
  }
  public String toString() {
    if (typeArgs.isEmpty())
      return super.toString();
    // Arguments are joined by a bare comma: Fut of Int gives ABS.StdLib.Fut<ABS.StdLib.Int>, and
    // no arguments give the plain name.
    return super.toString() + typeArgs.stream().map(Type::toString).collect(Collectors.joining(",", "<", ">"));
  }
}
