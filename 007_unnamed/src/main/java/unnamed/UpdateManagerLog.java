package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

/**
 * Diagnostic helpers bound to the "updateManager" category.
 */
public class UpdateManagerLog extends Diagnostic {

  public static final String category = "updateManager";
  /**
   * Read once at class load, so later option changes are not seen by traceCaller or
   * isTraceEnabled.
   */
  public static boolean traceEnabled  = isTraceEnabled( category );

  /** If the expression is false, prints the message in the diagnostic log.
      @param message The message shown when the expression is false.
      @param expression Any boolean expression.
      @return The expression value.
  */
  public static boolean assertWithMessage( String message, boolean expression ) {
    return assert_( category, message, expression );
  }

  /** If the expression is false, prints a message in the diagnostic log.
      @param expression Any boolean expression.
      @return The expression value.
  */
  public static boolean assertValue( boolean expression ) {
    return assert_( category, "!!!", expression );
  }

  /** Determines whether the trace is turned on in options.
      @return Returns true if the trace is enabled.
  */
  public static boolean isTraceEnabled() {
    return traceEnabled;
  }

  /** Adds a message and the name of the calling method to the diagnostic log.
      @param message A message to print into the log.
  */
  public static void traceCaller( String message ) {
    // Skips building the stack line when tracing is off.
    if( traceEnabled ) {
      // A depth of 2 is meant to name the method that called traceCaller.
      trace( category, message + " : " + getStackLine( 2 ) );
    }
  }

  /** Adds the string &quot;method not implemented yet&quot; and the name
       of the calling method into the diagnostic log.
  */
  public static void notImplemented() {
    // A false expression always logs this as a failed assertion.
    assert_(category, "method not implemented yet : " + getStackLine( 2 ), false);
  }

  /** Adds the string &quot;method not implemented yet methodName&quot; and the name
       of the calling method into the diagnostic log.
       @param methodName Name of the method which has to be implemented.
  */
  public static void notImplementedFor( String methodName ) {
    assert_(category, "method not implemented yet " + methodName + " : " + getStackLine( 2 ), false);
  }

  /** Only adds string message to the diagnostic log.
      @param message A message to be written into the diagnostic log.
  */
  public static void traceMessage( String message ) {
    // Unlike traceCaller, this does not check traceEnabled here.
    trace( category, message );
  }
  
  /** Traces the <code>somethingThatWentWrong</code> to the diagnostic log.
	@param somethingThatWentWrong The throwable to trace.
  */
  public static void traceThrowable( Throwable somethingThatWentWrong ) {
	trace( category, somethingThatWentWrong );
  }
}
