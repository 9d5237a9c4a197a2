package abs.backend.maude;

import abs.common.CompilerUtils;
import abs.frontend.ast.Annotation;
import abs.frontend.ast.List;
import abs.frontend.ast.PureExp;
import abs.frontend.typechecker.Type;

import java.io.PrintStream;

public class MaudeCompilerHelper {
  /** Charges the value of a Cost annotation to the resource kind; nothing without one. */
  public static void emitCostAnnotation(PrintStream out, List<Annotation> annotations, String defaultResource) {
    PureExp cost = CompilerUtils.getAnnotationValue(annotations, "Cost");
    if (cost != null) {
      out.print("cost(");
      cost.generateMaude(out);
      // For [Cost: c] and resource Speed this prints "cost('c ; 'Speed) ; ".
      out.print(" ; '" + defaultResource + ") ; ");
    }
  }
  /** Each value with its parameter's declared type, joined by "::"; "emp" when there are none. */
  public static void emitParameterValueList(PrintStream out, List<PureExp> params, java.util.List<Type> types) {
    // With no parameters "emp" is printed and the loop below does not run.
    if (params.getNumChild() == 0)
      out.print("emp");
    for (int i = 0; i < params.getNumChild(); i++) {
      if (i > 0)
        out.print(" :: ");
      params.getChild(i).generateMaude(out);
      // Types are matched to values by position, so types must have at least as many entries as
      // params.
      out.print(" : \"" + types.get(i) + "\"");
    }
  }
}
