package abs.frontend.ast;

import abs.frontend.typechecker.DataTypeType;
import abs.frontend.typechecker.Type;
import abs.frontend.typechecker.TypeExt;

import java.util.HashMap;
import java.util.Map;

/** The root of the tree: its children are the statements. The root is final. */
public class Model extends ASTNode<ASTNode> implements Cloneable {
  /** The resource kind that a cost is charged to. */
  public String defaultResources = "Speed";
  private final Map<String, Type> futTypes = new HashMap<>();
  private final TypeExt typeExt = new TypeExt();
  public Model() {
    // The root is final from the start, so everything reached from it through getChild may cache.
    is$Final(true);
  }
  public Model getModel() {
    return this;
  }
  public List Define_List_Annotation__getAnnotations(ASTNode caller, ASTNode child) {
    // This ends the forwarding chain. A node under no statement gets a new empty list on every
    // call.
    return new List<Annotation>();
  }
  /** The model's shared future type of T: the same instance for the same T. */
  public Type getFutType(Type t) {
    // The key is the type's name, so types with equal names share one future. For example, Int
    // gives "ABS.StdLib.Fut<ABS.StdLib.Int>".
    return futTypes.computeIfAbsent(t.toString(), name -> new DataTypeType("ABS.StdLib.Fut", t));
  }
  public TypeExt getTypeExt() {
    return typeExt;
  }
}
