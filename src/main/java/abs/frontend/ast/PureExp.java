package abs.frontend.ast;

import java.io.PrintStream;

/** An expression without side effects, which the Maude backend can also emit. */
public abstract class PureExp extends Exp implements Cloneable {
  /**
   * Used for arguments and for Cost values in Maude output.
   */
  public abstract void generateMaude(PrintStream out);
}
