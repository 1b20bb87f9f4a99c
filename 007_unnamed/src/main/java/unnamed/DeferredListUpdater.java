/*
 * Forwards each class result to the Swing event thread by posting a HistoryListUpdater with the
 * chooser and classes; the string argument is ignored.
 */
package unnamed;

import java.util.Vector;

import javax.swing.SwingUtilities;

public final class DeferredListUpdater
    implements ClassCallback {
  public final MainClassChooser presenter;

  public DeferredListUpdater(MainClassChooser chooser) {
    super();
    presenter = chooser;
  }

  public void onClassFound(Vector classes, String s) {
    SwingUtilities.invokeLater(new HistoryListUpdater(presenter, classes));
  }
}
