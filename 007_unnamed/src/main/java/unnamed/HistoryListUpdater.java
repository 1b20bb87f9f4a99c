/*
 * Sets a ClassChooserDialog's class list to the given status lines and scrolls until the last line
 * is visible; with no lines, the list is only emptied.
 */
package unnamed;

import java.util.Vector;

public final class HistoryListUpdater implements Runnable {

    public final Vector statusLines;
    public final ClassChooserDialog dialog;

    public HistoryListUpdater(ClassChooserDialog slateDialog, Vector statusLines) {
        dialog = slateDialog;
        this.statusLines = statusLines;
    }
    public void run() {
        dialog.classList.setListData(statusLines);
        if(statusLines.size()>0) {
            dialog.classList.ensureIndexIsVisible(statusLines.size()-1);
        }
    }
}
