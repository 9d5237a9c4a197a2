/*
 * Checks AsyncCall and AwaitAsyncCall against a model of two statements, rebuilt before each test:
 * an async call under Deadline and Cost annotations and an await call under none. The tests cover
 * editing a call, method tokens, the three kinds of copy, type caching and its flush, and
 * annotations inherited from the statement. They also cover the text of the pretty printer and of
 * the three backends. Output written to a stream is captured into a string, so each job is
 * compared as exact text.
 */
package abs.frontend.ast;

import abs.frontend.tests.ABSFormatter;
import abs.frontend.typechecker.DataTypeType;
import abs.frontend.typechecker.InterfaceType;
import abs.frontend.typechecker.Type;
import beaver.Symbol;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.function.Consumer;

import static org.junit.Assert.*;

/** The jobs of AsyncCall and AwaitAsyncCall on "[Deadline: d] [Cost: c] o!m(x, s);" and "await o!m(x, s);". */
public class CallTest {
  Type intType = new DataTypeType("ABS.StdLib.Int");
  Type stringType = new DataTypeType("ABS.StdLib.String");
  /**
   * Method m takes Int and String and returns Int, while n takes nothing and returns String, which
   * lets the tests tell the two return types apart.
   */
  InterfaceType i = new InterfaceType("M.I", new MethodSig("m", intType, intType, stringType), new MethodSig("n", stringType));
  /**
   * JUnit builds a new instance for each test, so every test starts with a fresh model and fresh
   * calls.
   */
  Model model = new Model();
  AsyncCall asyncCall;
  AwaitAsyncCall awaitCall;

  @Before
  public void buildModel() {
    List<Annotation> annotations = new List<>(new Annotation("Deadline", new VarUse("d", intType)), new Annotation("Cost", new VarUse("c", intType)));
    model.addChild(new ExpressionStmt(annotations, new AsyncCall(new VarUse("o", i), "m", args())));
    model.addChild(new ExpressionStmt(new List<>(), new AwaitAsyncCall(new VarUse("o", i), "m", args())));
    // Fetching through the final model makes the calls final, so their types are cached.
    asyncCall = (AsyncCall) ((ExpressionStmt) model.getChild(0)).getExp();
    awaitCall = (AwaitAsyncCall) ((ExpressionStmt) model.getChild(1)).getExp();
  }

  /**
   * Each call needs new argument nodes, since setChild would otherwise move one node under a
   * second parent.
   */
  List<PureExp> args() {
    return new List<PureExp>(new VarUse("x", intType), new VarUse("s", stringType));
  }

  static String output(Consumer<PrintStream> job) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    job.accept(new PrintStream(bytes, true));
    return bytes.toString();
  }

  static String prettyPrint(Call call) {
    StringWriter text = new StringWriter();
    call.doPrettyPrint(new PrintWriter(text, true), new ABSFormatter());
    return text.toString();
  }

  @Test
  public void buildAndEdit() {
    VarUse o = new VarUse("o", i);
    // The token gives the name and its span, read back as Methodstart 3 and Methodend 5.
    AsyncCall call = new AsyncCall(o, new Symbol((short) 0, 3, 5, "m"), args());
    assertEquals("m", call.getMethod());
    assertEquals(3, call.Methodstart);
    assertEquals(5, call.Methodend);
    assertSame(o, call.getCallee());
    call.addParam(new VarUse("y", intType));
    // addParam appends y, then setParam replaces x at index 0, leaving z, s, y in that order.
    call.setParam(new VarUse("z", intType), 0);
    assertEquals(3, call.getNumParam());
    assertEquals(3, call.getNumParamNoTransform());
    assertEquals("z", ((VarUse) call.getParam(0)).getName());
    assertSame(call.getParams(), call.getParamsNoTransform());
    call.setMethod("n");
    assertEquals("o!n(z, s, y)", prettyPrint(call));

    // An empty call has an empty method name, so the printer gives o!(x) with nothing between the
    // ! and the parenthesis.
    AwaitAsyncCall empty = new AwaitAsyncCall();
    empty.setCallee(o);
    empty.addParamNoTransform(new VarUse("x", intType));
    assertEquals("await o!(x)", prettyPrint(empty));
  }

  @Test
  public void methodTokenOfOtherValueRefusedAndNullReadsEmpty() {
    for (Call call : new Call[] {new AsyncCall(), new AwaitAsyncCall()}) {
      // A token whose value is not a string is refused, while a null value reads back as an empty
      // name.
      Symbol number = new Symbol((short) 0, 1, 2, (Object) 42);
      assertThrows(UnsupportedOperationException.class,
          () -> { if (call instanceof AsyncCall) ((AsyncCall) call).setMethod(number); else ((AwaitAsyncCall) call).setMethod(number); });
      Symbol nothing = new Symbol((short) 0, 1, 2, (Object) null);
      if (call instanceof AsyncCall) ((AsyncCall) call).setMethod(nothing); else ((AwaitAsyncCall) call).setMethod(nothing);
      assertEquals("", call.getMethod());
    }
  }

  @Test
  public void copies() throws Exception {
    // copy shares the children, while fullCopy and parseTreeCopy rebuild them under a new detached
    // root.
    AsyncCall copy = asyncCall.copy();
    assertSame(asyncCall.getCallee(), copy.getCallee());

    AsyncCall full = asyncCall.fullCopy();
    assertNotSame(asyncCall.getCallee(), full.getCallee());
    assertSame(full, full.getCallee().getParent());
    assertNull(full.getParent());
    assertEquals("o!m(x, s)", prettyPrint(full));

    AsyncCall parseTree = asyncCall.parseTreeCopy();
    assertNull(parseTree.getParent());
    assertNotSame(asyncCall.getParam(1), parseTree.getParam(1));
    assertEquals("o!m(x, s)", prettyPrint(parseTree));

    // A final call caches its type; the clone is expected not to be final, so each of its getType
    // calls builds a new one.
    Type cached = asyncCall.getType();
    assertSame(cached, asyncCall.getType());
    AsyncCall clone = asyncCall.clone();
    assertNotSame(cached, clone.getType());
    assertNotSame("a clone is not final", clone.getType(), clone.getType());
  }

  @Test
  public void types() {
    Type fut = asyncCall.getType();
    assertEquals("ABS.StdLib.Fut<ABS.StdLib.Int>", fut.toString());
    // The type carries the statement's Deadline and Cost annotations, so it is its own instance
    // and not the model's shared Fut<Int>, which stays bare.
    assertEquals(2, fut.getAnnotations().size());
    Type shared = model.getFutType(intType);
    assertSame(shared, model.getFutType(intType));
    assertNotSame(shared, fut);
    assertTrue(shared.getAnnotations().isEmpty());
    assertEquals("ABS.StdLib.Int", awaitCall.getType().toString());
    assertSame(awaitCall.getType(), awaitCall.getType());
  }

  @Test
  public void flushCacheRecomputesType() {
    assertEquals("ABS.StdLib.Fut<ABS.StdLib.Int>", asyncCall.getType().toString());
    // Changing the method leaves the cached Fut<Int> in place until flushCache, after which n
    // gives Fut<String>.
    asyncCall.setMethod("n");
    assertEquals("ABS.StdLib.Fut<ABS.StdLib.Int>", asyncCall.getType().toString());
    asyncCall.flushCache();
    assertEquals("ABS.StdLib.Fut<ABS.StdLib.String>", asyncCall.getType().toString());

    assertEquals("ABS.StdLib.Int", awaitCall.getType().toString());
    awaitCall.setCallee(new VarUse("o", new InterfaceType("M.J", new MethodSig("m", stringType))));
    awaitCall.flushCache();
    assertEquals("ABS.StdLib.String", awaitCall.getType().toString());
  }

  @Test
  public void annotationsComeFromTheStatement() {
    assertTrue(asyncCall.hasAnnotations());
    assertEquals("Cost", asyncCall.getAnnotations().getChild(1).getName());
    assertFalse(awaitCall.hasAnnotations());
    AsyncCall detached = asyncCall.fullCopy();
    // A full copy has no parent, so there is no statement to supply annotations, and these calls
    // are expected to throw.
    assertThrows(RuntimeException.class, detached::getAnnotations);
    assertThrows(RuntimeException.class, detached::getType);
    assertThrows(RuntimeException.class, awaitCall.fullCopy()::hasAnnotations);
  }

  @Test
  public void prettyPrints() {
    assertEquals("o!m(x, s)", prettyPrint(asyncCall));
    assertEquals("await o!m(x, s)", prettyPrint(awaitCall));
    assertEquals("o!m()", prettyPrint(new AsyncCall(new VarUse("o", i), "m", new List<>())));
  }

  @Test
  public void java() {
    assertEquals("java.util.concurrent.CompletableFuture.supplyAsync(() -> o.m(x, s))", output(asyncCall::generateJava));
    assertEquals("java.util.concurrent.CompletableFuture.supplyAsync(() -> o.m(x, s)).join()", output(awaitCall::generateJava));
  }

  @Test
  public void dynamicJava() {
    assertEquals("java.util.concurrent.CompletableFuture.supplyAsync(() -> o.invoke(\"m\", x, s))",
        output(asyncCall::generateJavaDynamic));
    assertEquals("java.util.concurrent.CompletableFuture.supplyAsync(() -> o.invoke(\"m\", x, s)).join()",
        output(awaitCall::generateJavaDynamic));
  }

  @Test
  public void maude() {
    // Each argument is its quoted name, a colon and its declared type in quotes, joined by ::.
    String params = "'x : \"ABS.StdLib.Int\" :: 's : \"ABS.StdLib.String\"";
    // Target "_" gives no get step; the Cost value c is charged to the Speed resource and the
    // Deadline d closes the asynccall.
    assertEquals("cost('c ; 'Speed) ; asynccall('.staticfuture ; 'o ; 'm ; " + params + "; 'd) ",
        output(out -> asyncCall.generateMaudeAsStatement(out, "_", asyncCall.getAnnotations())));
    // Without a Deadline the call gets the InfDuration default, and the await call waits on the
    // future and then stores its result in 'v.
    assertEquals("asynccall('.staticfuture ; 'o; 'm ; " + params + "; \"ABS.StdLib.InfDuration\"[ emp ]) ; "
        + "await(?('.staticfuture)) ; get( '.staticfuture ; 'v) ",
        output(out -> awaitCall.generateMaudeAsStatement(out, "v", awaitCall.getAnnotations())));
  }

  @Test
  public void maudeIntoVariableWithoutArgumentsOrAnnotations() {
    // No arguments print as emp, and no Cost annotation means no cost step.
    AsyncCall call = new AsyncCall(new VarUse("o", i), "n", new List<>());
    model.addChild(new ExpressionStmt(new List<>(), call));
    assertEquals("asynccall('f ; 'o ; 'n ; emp; \"ABS.StdLib.InfDuration\"[ emp ]) ",
        output(out -> call.generateMaudeAsStatement(out, "f", call.getAnnotations())));
  }
}
