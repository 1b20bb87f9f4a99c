/*
 * Routes file-undo assertions and traces to one diagnostic category, appending a stack line from
 * getStackLine(2) to some messages.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

/**
 * diagnostic support for file undo.
 */
public class UndoDiagnostic extends Diagnostic {
  public static final String FILE_UNDO_CATEGORY = "ide.undo.file";
  /**
   * Read once at class load, so isTraceEnabled() does not see later changes to the category's
   * setting.
   */
  public static boolean traceEnabled = isTraceEnabled(FILE_UNDO_CATEGORY);

  public static boolean assertCondition(String text, boolean condition) {
    return Diagnostic.assert_(FILE_UNDO_CATEGORY, text, condition);
  }

  public static boolean assertFlag(boolean condition) {
    // Asserts with a fixed marker text instead of a message.
    return Diagnostic.assert_(FILE_UNDO_CATEGORY, "!!!", condition);
  }

  public static boolean isTraceEnabled() {
    return traceEnabled;
  }

  public static void traceWithCaller(String text) {
    trace(FILE_UNDO_CATEGORY, text + " : "+getStackLine(2));
  }

  public static void notImplemented() {
    // Asserts false, so each call reports the not-implemented message with a stack line.
    Diagnostic.assert_(FILE_UNDO_CATEGORY, "method not implemented yet : "+getStackLine(2), false);
  }

  public static void notImplementedNamed(String id) {
    Diagnostic.assert_(FILE_UNDO_CATEGORY, "method not implemented yet "+id+" : "+getStackLine(2), false);
  }

  public static void traceMessage(String text) {
    Diagnostic.trace(FILE_UNDO_CATEGORY, text);
  }

  public static void traceException(Throwable t) {
    // This logs to FILE_UNDO_CATEGORY.
    Diagnostic.trace(FILE_UNDO_CATEGORY, t);
  }

}
