/*
 * Declares what every expression must give: its type, its Java source and its pretty print.
 */
package abs.frontend.ast;

import abs.frontend.tests.ABSFormatter;
import abs.frontend.typechecker.Type;

import java.io.PrintStream;
import java.io.PrintWriter;

public abstract class Exp extends ASTNode<ASTNode> implements Cloneable {
  public abstract Type getType();
  public abstract void generateJava(PrintStream out);
  public abstract void doPrettyPrint(PrintWriter stream, ABSFormatter formatter);
}
