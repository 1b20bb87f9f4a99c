package com.cyrenia.together.impl.configCore;

import com.cyrenia.component.diagnostic.Diagnostic;

/**
 * Helper class for using the diagnostic functionality.
 */

public class LocalDiagnostic {

  /**
   * Normal, exception and assertion messages share one category; unimplemented methods use their
   * own so they can be traced apart.
   */
  public static final String myNormalCategory = "configCore";
  public static final String myExceptionCategory = "configCore";
  public static final String myAssertCategory = "configCore";
  public static final String myNotImplementedCategory = "configCore_notImplemented";

  /**
   * Both flags are read once when the class loads; later trace settings are not seen by
   * isTraceEnabled or locatedTrace.
   */
  public static boolean myNormalTraceEnabled = Diagnostic.isTraceEnabled(myNormalCategory);
  public static boolean myNotImplementedTraceEnabled = Diagnostic.isTraceEnabled(myNotImplementedCategory);

/**
 * Asserts the value theExpression to be true only.
 * The line of the caller's source code is appended to the message.
 */
  public static boolean assert_(boolean theExpression) {
    // Depth 2 names the caller of this helper; calling getStackLine from a nested helper would
    // report the wrong line.
    String lineInfo = Diagnostic.getStackLine(2);
    return Diagnostic.assert_(myAssertCategory, "Assertion failed" + lineInfo, theExpression);
  }

/**
 * Asserts the value theExpression to be true only.
 * Prints theMessage when asertion fails
 */
  public static boolean assertWithMessage(boolean theExpression, String theMessage) {
    return Diagnostic.assert_(myAssertCategory, theMessage, theExpression);
  }

  public static boolean isTraceEnabled() {
    return myNormalTraceEnabled;
  }

/**
 * Prints theMessage plus the line of the caller's source code into trace file.
 */
  public static void locatedTrace(String theMessage) {
    if (myNormalTraceEnabled) {
      String lineInfo = Diagnostic.getStackLine(2);
      Diagnostic.trace(myNormalCategory, theMessage + " : " + lineInfo);
    }
  }

/**
 * Asserts false with a "not implemented" message plus the line of the caller's source code.
 */
  public static void notImplemented() {
    String lineInfo = Diagnostic.getStackLine(2);
    // Always fails, since the expression passed is false.
    Diagnostic.assert_(myNotImplementedCategory, "Method not implemented yet" + lineInfo, false);
  }

/**
 * Prints theMessage into trace file.
 */
  public static void trace(String theMessage) {
    // Not gated by myNormalTraceEnabled, unlike locatedTrace.
    Diagnostic.trace(myNormalCategory, theMessage);
  }

/**
 * Prints theException into trace file.
 */
  public static void trace(Throwable theException) {
    Diagnostic.trace(myExceptionCategory, theException);
  }

}
