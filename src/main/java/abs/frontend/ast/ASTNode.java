/*
 * Keeps the tree structure for every node: the parent link, a growable child array with its count,
 * and one static state object common to all trees. clone shares the children, copy gives the node
 * its own array, and fullCopy rebuilds the whole subtree. Inherited attributes travel upward: a
 * node with no answer of its own passes the request to its parent until some ancestor defines it.
 */
package abs.frontend.ast;

/**
 * Base of every AST node: the parent, the children, the final flag that lets attributes cache, and
 * the two inherited attributes, which a node asks of its parent.
 */
public class ASTNode<T extends ASTNode> implements Cloneable {
  protected ASTNode parent;
  protected ASTNode[] children;
  protected int numChildren;
  protected static ASTNode$State state = new ASTNode$State();
  private boolean is$Final;
  private boolean in$Circle;
  public final ASTNode$State state() {
    return state;
  }
  public void flushCache() {
  }
  public void flushCollectionCache() {
  }
  @SuppressWarnings({"unchecked", "cast"})
  public ASTNode<T> clone() throws CloneNotSupportedException {
    return (ASTNode<T>) super.clone();
  }
  public ASTNode<T> copy() {
    try {
      // clone is shallow, so without cloning the array a setChild on the copy would also change
      // the original; the child nodes themselves stay shared.
      ASTNode<T> node = clone();
      if(children != null)
        node.children = children.clone();
      return node;
    } catch (CloneNotSupportedException e) {
      throw new Error("Error: clone not supported for " + getClass().getName());
    }
  }
  public ASTNode<T> fullCopy() {
    ASTNode<T> tree = copy();
    tree.parent = null;
    // Walks the whole array rather than numChildren and skips null slots; each copied child is
    // pointed back at the new parent.
    for(int i = 0; children != null && i < children.length; ++i) {
      if(children[i] != null) {
        tree.children[i] = children[i].fullCopy();
        tree.children[i].setParent(tree);
      }
    }
    return tree;
  }
  public boolean is$Final() {
    return is$Final;
  }
  public void is$Final(boolean b) {
    is$Final = b;
  }
  public void in$Circle(boolean b) {
    in$Circle = b;
  }
  public boolean mayHaveRewrite() {
    return false;
  }
  public ASTNode rewriteTo() {
    return this;
  }
  public ASTNode getParent() {
    return parent;
  }
  public void setParent(ASTNode node) {
    parent = node;
  }
  protected int numChildren() {
    return numChildren;
  }
  public int getNumChild() {
    return numChildren();
  }
  public int getNumChildNoTransform() {
    return numChildren();
  }
  /** A child fetched from a final node is final too, so that its attributes may cache. */
  public T getChild(int i) {
    T node = getChildNoTransform(i);
    if(node != null && is$Final())
      node.is$Final(true);
    return node;
  }
  @SuppressWarnings("unchecked")
  public T getChildNoTransform(int i) {
    return (T) children[i];
  }
  /**
   * Grows the array to exactly i + 1 and leaves any gap null: on an empty node setChild(x, 2)
   * gives length 3, slots 0 and 1 null and numChildren 3.
   */
  public void setChild(ASTNode node, int i) {
    if(children == null)
      children = new ASTNode[i + 1];
    else if(i >= children.length)
      children = java.util.Arrays.copyOf(children, i + 1);
    children[i] = node;
    numChildren = Math.max(numChildren, i + 1);
    if(node != null)
      node.setParent(this);
  }
  public void addChild(T node) {
    setChild(node, getNumChildNoTransform());
  }
  public Model getModel() {
    if(getParent() == null) throw new RuntimeException("Trying to evaluate attribute in subtree not attached to main tree");
    return getParent().getModel();
  }
  public List Define_List_Annotation__getAnnotations(ASTNode caller, ASTNode child) {
    // The node passes itself as the caller, so the ancestor that answers, such as ExpressionStmt
    // or Model, learns which child asked.
    return getParent().Define_List_Annotation__getAnnotations(this, caller);
  }
}
