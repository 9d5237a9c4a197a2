package abs.frontend.typechecker;

import abs.frontend.ast.Annotation;

import java.util.ArrayList;

/** A type, known by its qualified name, with the annotations added to it. */
public abstract class Type implements Cloneable {
  private final String qualifiedName;
  /**
   * The field is not final so that fullCopy can give the copy a list of its own.
   */
  private ArrayList<Annotation> annotations = new ArrayList<>();
  protected Type(String qualifiedName) {
    this.qualifiedName = qualifiedName;
  }
  public java.util.List<Annotation> getAnnotations() {
    // This is the live list: adding to it changes this type for everyone who holds it, including a
    // shared future from getFutType.
    return annotations;
  }
  /** A copy with a list of annotations of its own. */
  public Type fullCopy() {
    try {
      Type copy = (Type) clone();
      // Only the list is new; the Annotation objects in it are shared.
      copy.annotations = new ArrayList<>(annotations);
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new Error(e);
    }
  }
  public String toString() {
    return qualifiedName;
  }
}
