package abs.frontend.ast;

import abs.frontend.tests.ABSFormatter;
import abs.frontend.typechecker.InterfaceType;
import abs.frontend.typechecker.Type;

import java.io.PrintWriter;

/**
 * A method call on a callee: the method is the one of that name in the interface that is the
 * callee's type. Subclasses give the callee, the arguments and the pretty printer's two hooks.
 */
public abstract class Call extends Exp implements Cloneable {
  protected String tokenString_Method;
  public int Methodstart;
  public int Methodend;
  public abstract PureExp getCallee();
  public abstract String getMethod();
  public abstract List<PureExp> getParams();
  public abstract void doPrettyPrintCallPrefix(PrintWriter stream, ABSFormatter formatter);
  public abstract void doPrettyPrintCallType(PrintWriter stream, ABSFormatter formatter);
  public MethodSig getMethodSig() {
    // The callee's type must be an InterfaceType, or the cast throws ClassCastException. An
    // unknown method name gives null, and getCallType then throws NullPointerException.
    return ((InterfaceType) getCallee().getType()).lookupMethod(getMethod());
  }
  public Type getCallType() {
    return getMethodSig().getReturnType();
  }
  public void doPrettyPrint(PrintWriter stream, ABSFormatter formatter) {
    // The order is prefix hook, callee, type hook, then name and arguments; CallTest expects
    // "await o!m(x, s)".
    doPrettyPrintCallPrefix(stream, formatter);
    getCallee().doPrettyPrint(stream, formatter);
    doPrettyPrintCallType(stream, formatter);
    stream.print(getMethod() + "(");
    // The separator is empty before the first argument, so no arguments print "()".
    String separator = "";
    for(PureExp param : getParams()) {
      stream.print(separator);
      param.doPrettyPrint(stream, formatter);
      separator = ", ";
    }
    stream.print(")");
  }
}
