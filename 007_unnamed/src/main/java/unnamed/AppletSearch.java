package unnamed;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Shows the applet classes found so far in the applet chooser while its search goes on.
 */
public final class AppletSearch implements ClassCallback {
    public final AppletChooser presenter;

    public AppletSearch(AppletChooser chooser) {
        presenter = chooser;
    }

    public void onClassFound(Vector classes, String className) {
        // The callback can arrive off the event thread; the list update is queued onto it.
        SwingUtilities.invokeLater(new DiffListUpdater(presenter, classes));
    }
}
