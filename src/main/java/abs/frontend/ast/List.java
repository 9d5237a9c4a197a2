package abs.frontend.ast;

/** A list node: its children are its elements. */
public class List<T extends ASTNode> extends ASTNode<T> implements Cloneable, Iterable<T> {
  @SafeVarargs
  public List(T... elements) {
    for(T element : elements)
      addChild(element);
  }
  public java.util.Iterator<T> iterator() {
    // Elements come through getChild, so those of a final list come back final. Null gaps are
    // included in the count.
    return java.util.stream.IntStream.range(0, getNumChild()).mapToObj(this::getChild).iterator();
  }
}
