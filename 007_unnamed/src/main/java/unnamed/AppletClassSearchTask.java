package unnamed;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Shows the applet classes found so far in the applet chooser while the search goes on.
 */
public final class AppletClassSearchTask implements ClassCallback {
    public final AppletClassChooser presenter;

    public AppletClassSearchTask(AppletClassChooser chooser) {
        presenter = chooser;
    }

    public void onClassFound(Vector classes, String className) {
        // The callback can arrive off the event thread; the list update is queued onto it.
        SwingUtilities.invokeLater(new HistoryListUpdater(presenter, classes));
    }
}
