package abs.frontend.ast;

import abs.frontend.typechecker.Type;

import java.util.Arrays;

/** A method's signature: its name, its return type and its parameter types in order. */
public class MethodSig {
  protected String tokenString_Name;
  protected Type returnType;
  protected java.util.List<Type> types;
  /**
   * Arrays.asList gives a fixed-size list backed by the varargs array.
   */
  public MethodSig(String p0, Type p1, Type... p2) {
    tokenString_Name = p0;
    returnType = p1;
    types = Arrays.asList(p2);
  }
  public String getName() {
    return tokenString_Name;
  }
  public Type getReturnType() {
    return returnType;
  }
  public java.util.List<Type> getTypes() {
    return types;
  }
}
