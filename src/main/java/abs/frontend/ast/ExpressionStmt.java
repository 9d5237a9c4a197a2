package abs.frontend.ast;

/** A statement "Annotation* Exp;": child 0 is the annotation list, child 1 the expression. */
public class ExpressionStmt extends ASTNode<ASTNode> implements Cloneable {
  public ExpressionStmt(List<Annotation> p0, Exp p1) {
    setChild(p0, 0);
    setChild(p1, 1);
  }
  @SuppressWarnings({"unchecked", "cast"})
  public List<Annotation> getAnnotationList() {
    return (List<Annotation>) getChild(0);
  }
  public Exp getExp() {
    return (Exp) getChild(1);
  }
  /** The expression that the statement holds has the statement's annotations. */
  public List Define_List_Annotation__getAnnotations(ASTNode caller, ASTNode child) {
    // The caller is ignored: every node below this statement that asks gets this same list.
    return getAnnotationList();
  }
}
