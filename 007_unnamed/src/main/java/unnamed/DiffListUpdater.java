/*
 * Replaces an AppletChooser's list contents with the stored Vector and scrolls to its last entry;
 * an empty Vector only clears the list.
 */
package unnamed;

import java.util.Vector;

public final class DiffListUpdater implements Runnable {

    public final Vector data;
    public final AppletChooser dialog;

    public DiffListUpdater(AppletChooser dlg, Vector data) {
        dialog = dlg;
        this.data = data;
    }
    public void run() {
        dialog.appletList.setListData(data);
        if(data.size()>0) {
            dialog.appletList.ensureIndexIsVisible(data.size()-1);
        }
    }
}
