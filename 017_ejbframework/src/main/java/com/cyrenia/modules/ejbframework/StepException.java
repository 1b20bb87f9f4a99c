package com.cyrenia.modules.ejbframework;

/**
 * Step exception can be used to indicate various errors which occur during
 * the execution
 */
public class StepException
  extends Exception
{
  public static final int FATAL = 1; /* fatal error, stop execution */
  public static final int NONCRITICAL = 2; /* non-critical error, continue execution */

  /**
   * This is used to specifiy that the particular step need to be skipped
   * becuase of a manual (automatic) setting or condition.
   */
  public static final int SKIP_STEP = 3;


  public StepException(String msg)
  {
    super(msg);
  }

  public StepException(String msg, int importance)
  {
    super(msg);
    myImportance = importance;
  }

  public int getImportance()
  {
    return myImportance;
  }
  /**
   * The one-argument constructor leaves this at FATAL, so doSteps() stops all execution. Codes
   * other than FATAL and SKIP_STEP are treated as non-critical.
   */
  private int myImportance = FATAL;//by default a problem is fatal
}
