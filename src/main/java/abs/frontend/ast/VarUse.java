/*
 * A leaf expression that answers every job from its name alone, and whose type is the one given
 * when it was built rather than one computed.
 */
package abs.frontend.ast;

import abs.frontend.tests.ABSFormatter;
import abs.frontend.typechecker.Type;

import java.io.PrintStream;
import java.io.PrintWriter;

/** A use of a variable: its name and the type it was declared with. */
public class VarUse extends PureExp implements Cloneable {
  protected String tokenString_Name;
  protected Type declaredType;
  public VarUse(String p0, Type p1) {
    tokenString_Name = p0;
    declaredType = p1;
  }
  public String getName() {
    return tokenString_Name;
  }
  public Type getType() {
    return declaredType;
  }
  public void generateJava(PrintStream out) {
    out.print(getName());
  }
  /**
   * Maude names a variable with a leading quote, so x becomes 'x.
   */
  public void generateMaude(PrintStream out) {
    out.print("'" + getName());
  }
  public void doPrettyPrint(PrintWriter stream, ABSFormatter formatter) {
    stream.print(getName());
  }
}
