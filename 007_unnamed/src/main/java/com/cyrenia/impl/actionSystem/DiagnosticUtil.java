package com.cyrenia.impl.actionSystem;

import com.cyrenia.component.diagnostic.Diagnostic;

/**
 * Trace output of the action system, in the "actionSystem" diagnostic category.
 */
public class DiagnosticUtil {
  public static final String CATEGORY = "actionSystem";

  public static void trace(String message) {
    Diagnostic.trace(CATEGORY, message);
  }
}
