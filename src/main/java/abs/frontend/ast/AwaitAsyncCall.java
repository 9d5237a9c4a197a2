/*
 * Represents an awaited asynchronous call: the call is sent, the code waits on the future, and the
 * result is read in one step. It has the same layout as the plain asynchronous call, with the
 * callee at child 0, the method name token, and the argument list at child 1. Its type is the
 * call's own return type rather than a future. The Maude emitter writes three terms in order
 * (send, await, get), all through one shared future name. Copy methods reset the memo fields so
 * copies recompute, and the pretty printer adds an await prefix.
 */
package abs.frontend.ast;

import abs.common.CompilerUtils;
import abs.frontend.tests.ABSFormatter;
import abs.frontend.typechecker.Type;

import java.io.PrintStream;
import java.io.PrintWriter;

public class AwaitAsyncCall extends Call implements Cloneable {
  @SuppressWarnings({"unchecked", "cast"})
  public void flushCache() {
    // Clears the superclass caches, then this node's visit stamps and cached type, so the next
    // getType recomputes.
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
  public AwaitAsyncCall clone() throws CloneNotSupportedException {
    // super.clone copies the memo fields too, so each is reset; otherwise the clone would reuse
    // this node's cached type or a stale visit stamp.
    AwaitAsyncCall node = (AwaitAsyncCall)super.clone();
    node.hasAnnotations_visited = -1;
    node.getType_visited = -1;
    node.getType_computed = false;
    
    node.getType_value = null;
    node.getAnnotations_visited = -1;
    node.in$Circle(false);
    // The clone is marked non-final, so getType will not cache on it until it is marked final
    // again.
    node.is$Final(false);
    return node;
  }
  @SuppressWarnings({"unchecked", "cast"})
  public AwaitAsyncCall copy() {
    try {
      AwaitAsyncCall node = clone();
      // This is a shallow copy: the copy gets a cloned children array that refers to the same
      // child nodes.
      if(children != null)
        node.children = children.clone();
      return node;
    } catch (CloneNotSupportedException e) {
    }
    // Reached only if clone fails; the failure is printed and null returned.
    System.err.println("Error: Could not clone node of type " + getClass().getName() + "!");
    return null;
  }
  @SuppressWarnings({"unchecked", "cast"})
  public AwaitAsyncCall fullCopy() {
    try {
      AwaitAsyncCall tree = clone();
      // The deep copy has no parent; each non-null child is copied recursively and reparented to
      // it.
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
    // A clone failure in a deep copy is thrown as an Error instead of returning null.
    throw new Error("Error: clone not supported for " + getClass().getName());
  }
  public void generateJava(PrintStream out) {
      abs.backend.java.codegeneration.JavaGeneratorHelper.generateAwaitAsyncCall(out,this);
  }
  public void generateJavaDynamic(PrintStream out) {
      abs.backend.java.codegeneration.dynamic.DynamicJavaGeneratorHelper.generateAwaitAsyncCall(out,this);
  }
  public void generateMaudeAsStatement(PrintStream out, String var, List<Annotation> al) {
      // A "Deadline" annotation in al supplies the deadline; without one, the infinite duration is
      // emitted below.
      PureExp deadline = CompilerUtils.getAnnotationValue(al,"Deadline");
      abs.backend.maude.MaudeCompilerHelper.emitCostAnnotation(out,al,this.getModel().defaultResources);
      // The future always goes to '.staticfuture, whatever var is, because it is consumed at once
      // by the await and get that follow.
      out.print("asynccall('.staticfuture ; ");
      this.getCallee().generateMaude(out);
      out.print("; "
           + "'"+this.getMethod()+" ; ");
      abs.backend.maude.MaudeCompilerHelper.emitParameterValueList(out,this.getParams(),getMethodSig().getTypes());
      out.print("; ");
      if (deadline!=null) {
        deadline.generateMaude(out);
      } else {
        out.print("\"ABS.StdLib.InfDuration\"[ emp ]");
      }
      out.print(") ; ");
      // The await must come after the asynccall term and before the get, so the get reads a
      // resolved future.
      out.print("await(?('.staticfuture)) ; ");
      // The get copies the future's value into var; e.g. var "x" emits get( '.staticfuture ; 'x).
      out.print("get( '.staticfuture ; '"+var+") ");
  }
  public void doPrettyPrintCallType(PrintWriter stream, ABSFormatter formatter) {
      // "!" marks the call as asynchronous, as in the plain form.
      stream.print("!");
  }
  public void doPrettyPrintCallPrefix(PrintWriter stream, ABSFormatter formatter) {
      // The "await " prefix distinguishes this node from a plain asynchronous call when
      // pretty-printed.
      stream.print("await ");
  }
  public AwaitAsyncCall() {
    super();

    // Only the argument list is created; the callee in child 0 is left unset.
    setChild(new List<ASTNode>(), 1);

  }
  public AwaitAsyncCall(PureExp p0, String p1, List<PureExp> p2) {
    // The callee goes in child 0 and the arguments in child 1; the method name is stored as a
    // token field.
    setChild(p0, 0);
    setMethod(p1);
    setChild(p2, 1);
  }
  public AwaitAsyncCall(PureExp p0, beaver.Symbol p1, List<PureExp> p2) {
    // This overload also records the method name's source positions from the symbol.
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
    // Only String or null lexemes are accepted; a null value is later read back as "".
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
    // When detached (no parent or no state), the untransformed list is used, so adding an argument
    // never attempts a transform outside a tree.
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
    // The count is discarded; the call is made only for its effect on the list before returning
    // it.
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
   * @attribute syn
   */
  @SuppressWarnings({"unchecked", "cast"})
  public boolean hasAnnotations() {
    // Re-entering at the same boundariesCrossed value signals a circular definition and throws
    // instead of recursing forever.
    if(hasAnnotations_visited == state().boundariesCrossed)
      throw new RuntimeException("Circular definition of attr: hasAnnotations in class: ");
    hasAnnotations_visited = state().boundariesCrossed;
    // The result is not cached; it is recomputed from the inherited annotations on every call.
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
    // The result is cached only if the node was final and boundariesCrossed is unchanged; e.g. 5
    // before and 5 after caches, while 5 then 6 leaves it to be recomputed.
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
        // No future wrapping: the awaited call evaluates to the method's return type itself.
        return getCallType();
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
    // The parent supplies the annotations, so a node with no parent cannot evaluate them and
    // fails.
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
    // The node has no rewrite of its own; it defers to the superclass, and mayHaveRewrite reports
    // false.
    return super.rewriteTo();
  }
}
