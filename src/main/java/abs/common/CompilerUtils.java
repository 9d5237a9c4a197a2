package abs.common;

import abs.frontend.ast.Annotation;
import abs.frontend.ast.List;
import abs.frontend.ast.PureExp;

public class CompilerUtils {
  /** The value of the first annotation with that name, or null. */
  public static PureExp getAnnotationValue(List<Annotation> annotations, String name) {
    // The first match wins, so a repeated name yields the earlier value. An empty list gives null.
    for (Annotation annotation : annotations)
      if (annotation.getName().equals(name))
        return annotation.getValue();
    return null;
  }
}
