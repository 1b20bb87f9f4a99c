package com.cyrenia.util.ui;

import com.cyrenia.component.diagnostic.Diagnostic;

import javax.swing.SwingUtilities;

/**
 * Swing helpers of the IDE: runs work on the event thread, where an exception thrown by the work
 * is traced instead of reaching the event dispatcher.
 */
public class OISwingUtilities {

  public static void invokeLater(final Runnable runnable) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          runnable.run();
        } catch (RuntimeException e) {
          Diagnostic.trace("swing", e);
        }
      }
    });
  }
}
