package abs.frontend.ast;

/** A typed annotation [Name: value]: child 0 is the value. */
public class Annotation extends ASTNode<ASTNode> implements Cloneable {
  protected String tokenString_Name;
  public Annotation(String p0, PureExp p1) {
    tokenString_Name = p0;
    // Storing the value as child 0 gives it the annotation as its parent, and fullCopy copies it.
    setChild(p1, 0);
  }
  public String getName() {
    return tokenString_Name;
  }
  public PureExp getValue() {
    return (PureExp) getChild(0);
  }
}
