package abs.frontend.ast;

/** State shared by all nodes; attributes compare it to detect circular evaluation. */
public class ASTNode$State {
  /**
   * ASTNode keeps a single instance in a static field, so every tree shares this counter.
   */
  public int boundariesCrossed = 0;
}
