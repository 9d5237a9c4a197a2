package abs.frontend.treecopy;

import abs.frontend.ast.ASTNode;

public class ParseTreeCopyHelper {
  /** A detached deep copy of the node as it was built; no node here is rewritten. */
  @SuppressWarnings("unchecked")
  public static <T extends ASTNode<?>> T parseTreeCopy(T node) {
    // fullCopy sets the copy's parent to null, so inherited attributes throw on it until it is
    // attached.
    return (T) node.fullCopy();
  }
}
