package abs.backend.java.codegeneration;

import abs.frontend.ast.AsyncCall;
import abs.frontend.ast.AwaitAsyncCall;
import abs.frontend.ast.Call;
import abs.frontend.ast.PureExp;

import java.io.PrintStream;

/** Java for the calls: the call runs asynchronously in a CompletableFuture. */
public class JavaGeneratorHelper {
  public static void generateAsyncCall(PrintStream out, AsyncCall call) {
    generateCall(out, call);
  }
  /** The awaited call blocks until its future is done. */
  public static void generateAwaitAsyncCall(PrintStream out, AwaitAsyncCall call) {
    generateCall(out, call);
    // join() waits for the future and yields its result, so the awaited call has the method's
    // return type rather than a future.
    out.print(".join()");
  }
  private static void generateCall(PrintStream out, Call call) {
    out.print("java.util.concurrent.CompletableFuture.supplyAsync(() -> ");
    call.getCallee().generateJava(out);
    out.print("." + call.getMethod() + "(");
    // The separator is empty before the first argument, giving "o.m()" for none and "o.m(x, s)"
    // for two.
    String separator = "";
    for (PureExp param : call.getParams()) {
      out.print(separator);
      param.generateJava(out);
      separator = ", ";
    }
    out.print("))");
  }
}
