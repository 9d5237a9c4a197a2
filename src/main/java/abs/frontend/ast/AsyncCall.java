/*
 * Represents an asynchronous method call node. The callee expression sits at child 0, the method
 * name is kept as a token, and the argument list sits at child 1. Accessors reach these children
 * either through getChild, which may transform, or through the NoTransform variants. The node's
 * type is the model's future type over the call type; it is cached once the node is final.
 * Annotations are inherited from the parent, with a guard against circular evaluation. Copy
 * methods reset every memo field so copies recompute, and the Java, dynamic Java, Maude and
 * pretty-print emitters turn the node into target text.
 */
package abs.frontend.ast;

import abs.common.CompilerUtils;
import abs.frontend.tests.ABSFormatter;
import abs.frontend.typechecker.Type;

import java.io.PrintStream;
import java.io.PrintWriter;

public class AsyncCall extends Call implements Cloneable {
  @SuppressWarnings({"unchecked", "cast"})
  public void flushCache() {
    // Superclass caches are cleared first; then the visit stamps return to -1 and the cached type
    // is dropped, so the next getType recomputes it.
    super.flushCache();
    hasAnnotations_visited = -1;
    getType_visited = -1;
    getType_computed = false;
    
    getType_value = null;
    getAnnotations_visited = -1;
  }
  @SuppressWarnings({"unchecked", "cast"})
  public void flushCollectionCache() {
    super.flushCollectionCache();
  }
  @SuppressWarnings({"unchecked", "cast"})
  public AsyncCall clone() throws CloneNotSupportedException {
    // super.clone copies every field, including the memo fields, so each is reset below; otherwise
    // the clone would return this node's cached Type or see a stale visit stamp.
    AsyncCall node = (AsyncCall)super.clone();
    node.hasAnnotations_visited = -1;
    node.getType_visited = -1;
    node.getType_computed = false;
    
    node.getType_value = null;
    node.getAnnotations_visited = -1;
    // The clone starts outside any circular evaluation and non-final, so getType will not cache a
    // result on it until it is marked final again.
    node.in$Circle(false);
    node.is$Final(false);
    return node;
  }
  @SuppressWarnings({"unchecked", "cast"})
  public AsyncCall copy() {
    try {
      // This is a shallow copy: the children array is cloned, so the copy owns its own array but
      // holds the same child nodes as this node.
      AsyncCall node = clone();
      if(children != null)
        node.children = children.clone();
      return node;
    } catch (CloneNotSupportedException e) {
    }
    // Reached only when clone fails; the failure is printed and null returned, so callers must
    // handle a null copy.
    System.err.println("Error: Could not clone node of type " + getClass().getName() + "!");
    return null;
  }
  @SuppressWarnings({"unchecked", "cast"})
  public AsyncCall fullCopy() {
    try {
      AsyncCall tree = clone();
      // The deep copy is detached from any parent; each non-null child is copied recursively and
      // reparented to the new node, while null slots stay null.
      tree.parent = null;
      if(children != null) {
        tree.children = new ASTNode[children.length];
        for(int i = 0; i < children.length; ++i) {
          ASTNode child = children[i];
          if(child != null) {
            child = child.fullCopy();
            tree.children[i] = child;
            child.setParent(tree);
          }
        }
      }
      return tree;
    } catch (CloneNotSupportedException e) {
    }
    // Unlike copy, a clone failure here is thrown as an Error rather than returned as null.
    throw new Error("Error: clone not supported for " + getClass().getName());
  }
  public void generateJava(PrintStream out) {
      abs.backend.java.codegeneration.JavaGeneratorHelper.generateAsyncCall(out,this);
  }
  public void generateJavaDynamic(PrintStream out) {
      abs.backend.java.codegeneration.dynamic.DynamicJavaGeneratorHelper.generateAsyncCall(out,this);
  }
  public void generateMaudeAsStatement(PrintStream out, String var, List<Annotation> al) {
      // The deadline is the value of an annotation named "Deadline" in al; when it is null, the
      // infinite-duration default is written below.
      PureExp deadline = CompilerUtils.getAnnotationValue(al,"Deadline");
      // Cost annotations are written before the asynccall term, using the model's default
      // resources.
      abs.backend.maude.MaudeCompilerHelper.emitCostAnnotation(out,al,this.getModel().defaultResources);
      // A target of "_" means no variable receives the future, so '.staticfuture is used; e.g. var
      // "f" emits asynccall('f ; and var "_" emits asynccall('.staticfuture ; .
      out.print("asynccall('"+(var.equals("_")?".staticfuture":var)+" ; ");
      this.getCallee().generateMaude(out);
      out.print(" ; "
           + "'"+this.getMethod()+" ; ");
      // Arguments are emitted paired with the parameter types of the resolved method signature.
      abs.backend.maude.MaudeCompilerHelper.emitParameterValueList(out,this.getParams(),getMethodSig().getTypes());
      out.print("; ");
      if (deadline!=null) {
        deadline.generateMaude(out);
      } else {
        out.print("\"ABS.StdLib.InfDuration\"[ emp ]");
      }
      out.print(") ");
  }
  public void doPrettyPrintCallType(PrintWriter stream, ABSFormatter formatter) {
      // "!" marks the call as asynchronous in pretty-printed output.
      stream.print("!");
  }
  /**
   * A plain asynchronous call prints no prefix before the callee.
   */
  public void doPrettyPrintCallPrefix(PrintWriter stream, ABSFormatter formatter) {
  }
  @SuppressWarnings({"unchecked", "cast"})
  public AsyncCall parseTreeCopy() {
      return abs.frontend.treecopy.ParseTreeCopyHelper.parseTreeCopy(this);
  }
  public AsyncCall() {
    // Only the argument list is created; child 0, the callee, stays unset until setCallee supplies
    // it.
    super();

    setChild(new List<ASTNode>(), 1);

  }
  public AsyncCall(PureExp p0, String p1, List<PureExp> p2) {
    // The callee goes in child 0 and the arguments in child 1; the method name is a token field,
    // not a child.
    setChild(p0, 0);
    setMethod(p1);
    setChild(p2, 1);
  }
  public AsyncCall(PureExp p0, beaver.Symbol p1, List<PureExp> p2) {
    // Same layout, but this overload also records the name's source start and end positions.
    setChild(p0, 0);
    setMethod(p1);
    setChild(p2, 1);
  }
  /**
   * @apilevel low-level
   */
  protected int numChildren() {
    // There are two child slots: the callee at 0 and the argument list at 1.
    return 2;
  }
  /**
   * @apilevel internal
   */
  public boolean mayHaveRewrite() {
    return false;
  }
  /**
   * Setter for Callee
   * @apilevel high-level
   */
  public void setCallee(PureExp node) {
    setChild(node, 0);
  }
  /**
   * Getter for Callee
   * @apilevel high-level
   */
  public PureExp getCallee() {
    return (PureExp) getChild(0);
  }
  /**
   * Retrieves the child without triggering rewrites
   * @apilevel low-level
   */
  public PureExp getCalleeNoTransform() {
    return (PureExp) getChildNoTransform(0);
  }
  /**
   * Setter for Method
   * @apilevel high-level
   */
  public void setMethod(String value) {
    tokenString_Method = value;
  }
  /**
   * Setter for Method
   * @apilevel internal
   */
  public void setMethod(beaver.Symbol symbol) {
    // Non-String lexemes are rejected; a null value is accepted and stored, which getMethod then
    // reports as "".
    if(symbol.value != null && !(symbol.value instanceof String)) 
      throw new UnsupportedOperationException("setMethod is only valid for String lexemes");
    tokenString_Method = (String)symbol.value;
    Methodstart = symbol.getStart();
    Methodend = symbol.getEnd();
  }
  /**
   * Getter for Method
   * @apilevel high-level
   */
  public String getMethod() {
    return tokenString_Method != null ? tokenString_Method : "";
  }
  /**
   * Setter for ParamList
   * @apilevel high-level
   */
  public void setParamList(List<PureExp> list) {
    setChild(list, 1);
  }
  /**
   * @return number of children in ParamList list
   * @apilevel high-level
   */
  public int getNumParam() {
    return getParamList().getNumChild();
  }
  /**
   * Retrieves number of children without triggering rewrites
   * @apilevel low-level
   */
  public int getNumParamNoTransform() {
    return getParamListNoTransform().getNumChildNoTransform();
  }
  /**
   * Getter for a child in the list ParamList
   * @apilevel high-level
   */
  public PureExp getParam(int i) {
    return getParamList().getChild(i);
  }
  /**
   * Append an element to the ParamList list
   * @apilevel high-level
   */
  public void addParam(PureExp node) {
    // A node with no parent or no state reads its list without transformation, so appending never
    // attempts a transform while the node is outside a tree.
    List<PureExp> list = (parent == null || state == null) ? getParamListNoTransform() : getParamList();
    list.addChild(node);
  }
  /** @apilevel low-level 
   */
  public void addParamNoTransform(PureExp node) {
    List<PureExp> list = getParamListNoTransform();
    list.addChild(node);
  }
  /**
   * Setter for a child in the list ParamList
   * @apilevel high-level
   */
  public void setParam(PureExp node, int i) {
    List<PureExp> list = getParamList();
    list.setChild(node, i);
  }
  public List<PureExp> getParams() {
    return getParamList();
  }
  public List<PureExp> getParamsNoTransform() {
    return getParamListNoTransform();
  }
  /**
   * Getter for ParamList list.
   * @apilevel high-level
   */
  public List<PureExp> getParamList() {
    List<PureExp> list = (List<PureExp>) getChild(1);
    // The count is discarded; getNumChild is called only for whatever effect it has on the list
    // before the list is returned.
    list.getNumChild();
    return list;
  }
  /**
   * Getter for ParamList list.
   * @apilevel low-level
   */
  public List<PureExp> getParamListNoTransform() {
    return (List<PureExp>) getChildNoTransform(1);
  }
  /**
   * @apilevel internal
   */
  private Type getFutureType() {
    // Wraps the call's return type in the model's future type; e.g. a call typed Int yields the
    // model's future type over Int.
    return getModel().getFutType(getCallType());
  }
  /**
   * @attribute syn
   */
  @SuppressWarnings({"unchecked", "cast"})
  public boolean hasAnnotations() {
    // The visit stamp detects re-entry: evaluating again at the same boundariesCrossed value means
    // the definition is circular, and the exception stops infinite recursion.
    if(hasAnnotations_visited == state().boundariesCrossed)
      throw new RuntimeException("Circular definition of attr: hasAnnotations in class: ");
    hasAnnotations_visited = state().boundariesCrossed;
    // The result is not cached; each call recomputes it from the inherited annotation list.
    boolean hasAnnotations_value = computeHasAnnotations();
    hasAnnotations_visited = -1;
    return hasAnnotations_value;
  }
  /**
   * @apilevel internal
   */
  private boolean computeHasAnnotations() {
        return getAnnotations().getNumChild() > 0;
    }
  /**
   * @apilevel internal
   */
  protected int hasAnnotations_visited = -1;
  /**
   * @attribute syn
   */
  @SuppressWarnings({"unchecked", "cast"})
  public Type getType() {
    if(getType_computed) {
      return getType_value;
    }
    ASTNode$State state = state();
    if(getType_visited == state().boundariesCrossed)
      throw new RuntimeException("Circular definition of attr: getType in class: ");
    getType_visited = state().boundariesCrossed;
    int num = state.boundariesCrossed;
    boolean isFinal = this.is$Final();
    getType_value = computeType();
    // The result is cached only when the node was final at the start and no boundary was crossed
    // during the computation. For example, boundariesCrossed 3 before and 3 after on a final node
    // sets the flag, while a change to 4 leaves it unset, so the next call recomputes.
    if(isFinal && num == state().boundariesCrossed) {
      getType_computed = true;
    }
    getType_visited = -1;
    return getType_value;
  }
  /**
   * @apilevel internal
   */
  private Type computeType() {
        // The future type is fully copied, so annotating it does not change the type object the
        // model returned.
        Type t = getFutureType().fullCopy();
        getModel().getTypeExt().annotateType(t, this);
        return t;
    }
  /**
   * @apilevel internal
   */
  protected int getType_visited = -1;
  /**
   * @apilevel internal
   */
  protected boolean getType_computed = false;
  /**
   * @apilevel internal
   */
  protected Type getType_value;
  /**
   * @attribute inh
   */
  @SuppressWarnings({"unchecked", "cast"})
  public List<Annotation> getAnnotations() {
    if(getAnnotations_visited == state().boundariesCrossed)
      throw new RuntimeException("Circular definition of attr: getAnnotations in class: ");
    getAnnotations_visited = state().boundariesCrossed;
    // Annotations are inherited, so the parent answers for this node; a node with no parent cannot
    // evaluate them and fails.
    if(getParent() == null) throw new RuntimeException("Trying to evaluate attribute in subtree not attached to main tree");
    List getAnnotations_value = getParent().Define_List_Annotation__getAnnotations(this, null);
    getAnnotations_visited = -1;
    return getAnnotations_value;
  }
  /**
   * @apilevel internal
   */
  protected int getAnnotations_visited = -1;
  /** @apilevel internal */
  @SuppressWarnings({"unchecked", "cast"})
  public ASTNode rewriteTo() {
    // The node has no rewrite of its own: mayHaveRewrite is false, and this only defers to the
    // superclass.
    return super.rewriteTo();
  }
}
