package abs.frontend.typechecker;

import abs.frontend.ast.Annotation;
import abs.frontend.ast.AsyncCall;

/** Extends the types that the type checker computes with what the program says of them. */
public class TypeExt {
  /** Adds the annotations of the call's statement to the call's type. */
  public void annotateType(Type t, AsyncCall call) {
    // Annotations are appended without any duplicate check, so annotating the same type twice adds
    // each one twice.
    for (Annotation annotation : call.getAnnotations())
      t.getAnnotations().add(annotation);
  }
}
