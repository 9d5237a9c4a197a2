/*
 * Writes Java source in which the call runs inside CompletableFuture.supplyAsync. The callee's
 * invoke is given the method name as a string literal, then each argument, and the awaited form
 * appends .join().
 */
package abs.backend.java.codegeneration.dynamic;

import abs.frontend.ast.AsyncCall;
import abs.frontend.ast.AwaitAsyncCall;
import abs.frontend.ast.Call;
import abs.frontend.ast.PureExp;

import java.io.PrintStream;

/** Dynamic Java for the calls: the callee finds the method by its name when the call runs. */
public class DynamicJavaGeneratorHelper {
  public static void generateAsyncCall(PrintStream out, AsyncCall call) {
    generateCall(out, call);
  }
  public static void generateAwaitAsyncCall(PrintStream out, AwaitAsyncCall call) {
    generateCall(out, call);
    out.print(".join()");
  }
  private static void generateCall(PrintStream out, Call call) {
    out.print("java.util.concurrent.CompletableFuture.supplyAsync(() -> ");
    call.getCallee().generateJava(out);
    out.print(".invoke(\"" + call.getMethod() + "\"");
    // The name always comes first, so each argument takes a leading comma; with no arguments the
    // text ends o.invoke("m")).
    for (PureExp param : call.getParams()) {
      out.print(", ");
      param.generateJava(out);
    }
    out.print("))");
  }
}
