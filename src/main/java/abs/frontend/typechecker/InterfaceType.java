package abs.frontend.typechecker;

import abs.frontend.ast.MethodSig;

/** An interface type with the signatures of its methods. */
public class InterfaceType extends Type {
  private final MethodSig[] methods;
  public InterfaceType(String qualifiedName, MethodSig... methods) {
    super(qualifiedName);
    // The array is kept as given. The first match on a name wins, so a later duplicate is never
    // found.
    this.methods = methods;
  }
  /** The method of that name, or null. */
  public MethodSig lookupMethod(String name) {
    for (MethodSig sig : methods)
      if (sig.getName().equals(name))
        return sig;
    return null;
  }
}
