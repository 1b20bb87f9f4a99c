/*
 * Routes the rwi layer's trace output through the shared diagnostics: general messages, exceptions
 * and assertions use the "rwi_impl" key, while not-implemented reports use their own key.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class RwiDiagnostics extends Diagnostic {

  // Trace key for methods that are not implemented yet
  public static final String NOT_IMPLEMENTED_KEY = "rwi.not_implemented";

  // Whether tracing of not implemented methods is enabled
  public static boolean traceEnabled
          = isTraceEnabled(NOT_IMPLEMENTED_KEY);

  
  // Check an assertion
  public static boolean checkAssertion(String message, boolean assertion) {
    return assert_("rwi_impl", message, assertion);
  }
  

  
  /**
   * When enabled, the message ends with the stack line at depth 2; nothing is computed when
   * disabled.
   */
  public static void traceNotImplemented() {
    if (traceEnabled) {
      getStackLine(2) ;
    String s = "method not implemented yet  : " ;
    s += getStackLine(2);
    trace(NOT_IMPLEMENTED_KEY, s);
    }
    } 
  
  
  public static void traceNotImplementedNamed(String name) {
    if (traceEnabled) {
      getStackLine(2) ;
    String s = "method not implemented yet " + name + " : " ;
    s += getStackLine(2);
    trace(NOT_IMPLEMENTED_KEY, s);
    }
    } 
  
  
  public static void traceImpl(String s) {
    trace("rwi_impl", s);
  }
  
  public static void traceImplException(Throwable t) {
    trace("rwi_impl", t);
  }
}
