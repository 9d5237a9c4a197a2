/*
 * Builds a Model holding two statements: an async call under Deadline and Cost annotations, and an
 * await call with an empty annotation list. It then prints what each call node produces: its
 * pretty print, its type, its static and dynamic Java, its Maude and, for the async call, a parse
 * tree copy. The calls are fetched back through the Model, not kept from construction, so the
 * root's final flag reaches them. It ends by giving the async call a method token whose value is a
 * number, and prints the message if that is refused.
 */
import abs.frontend.ast.*;
import abs.frontend.tests.ABSFormatter;
import abs.frontend.typechecker.DataTypeType;
import abs.frontend.typechecker.InterfaceType;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Builds "[Deadline: d] [Cost: c] o!m(x, s);" and "await o!m(x, s);" by hand, as a parser would,
 * and runs every job of the two call nodes on them.
 */
public class CallExample {
  static PrintStream out = System.out;

  public static void main(String[] args) {
    DataTypeType intType = new DataTypeType("ABS.StdLib.Int");
    DataTypeType stringType = new DataTypeType("ABS.StdLib.String");
    InterfaceType i = new InterfaceType("M.I", new MethodSig("m", intType, intType, stringType));
    Model model = new Model();
    model.addChild(new ExpressionStmt(
        new List<>(new Annotation("Deadline", new VarUse("d", intType)), new Annotation("Cost", new VarUse("c", intType))),
        new AsyncCall(new VarUse("o", i), "m", new List<PureExp>(new VarUse("x", intType), new VarUse("s", stringType)))));
    model.addChild(new ExpressionStmt(new List<>(),
        new AwaitAsyncCall(new VarUse("o", i), "m", new List<PureExp>(new VarUse("x", intType), new VarUse("s", stringType)))));

    // Model is final, and each getChild passes that flag down, so the statement and then the call
    // become final and may cache their attributes.
    AsyncCall asyncCall = (AsyncCall) ((ExpressionStmt) model.getChild(0)).getExp();
    print("pretty print", asyncCall);
    print("type", asyncCall.getType() + ", annotated " + asyncCall.getType().getAnnotations().size()
        + " times; hasAnnotations() " + asyncCall.hasAnnotations());
    out.print("Java:         ");
    asyncCall.generateJava(out);
    out.print("\ndynamic Java: ");
    asyncCall.generateJavaDynamic(out);
    out.print("\nMaude:        ");
    // With "_" as the target the Maude holds no get step, whereas the "v" used for the await call
    // adds one that stores the result in 'v.
    asyncCall.generateMaudeAsStatement(out, "_", asyncCall.getAnnotations());
    out.println();
    print("parse tree copy", asyncCall.parseTreeCopy());

    AwaitAsyncCall awaitCall = (AwaitAsyncCall) ((ExpressionStmt) model.getChild(1)).getExp();
    print("pretty print", awaitCall);
    print("type", awaitCall.getType() + "; hasAnnotations() " + awaitCall.hasAnnotations());
    out.print("Java:         ");
    awaitCall.generateJava(out);
    out.print("\ndynamic Java: ");
    awaitCall.generateJavaDynamic(out);
    out.print("\nMaude:        ");
    awaitCall.generateMaudeAsStatement(out, "v", awaitCall.getAnnotations());
    out.println();

    try {
      asyncCall.setMethod(new beaver.Symbol((short) 0, 1, 2, (Object) 42));
    } catch (UnsupportedOperationException e) {
      out.println("method token 42 refused: " + e.getMessage());
    }
  }

  static void print(String what, Object result) {
    out.println(what + ": " + result);
  }

  static void print(String what, Call call) {
    // The writer buffers, so the flush is needed to put the text on the stream before later
    // out.print calls; closing it instead would close System.out.
    PrintWriter writer = new PrintWriter(out);
    writer.print(what + ": ");
    call.doPrettyPrint(writer, new ABSFormatter());
    writer.println();
    writer.flush();
  }
}
