package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener of DebuggerManager's tabs: the selected tab becomes the default one for new sessions
 * and its view is refreshed.
 */
public class DebuggerTabChangeListener implements ChangeListener {
    public DebuggerManager manager;

    public DebuggerTabChangeListener(DebuggerManager manager) {
        this.manager = manager;
    }

    public void stateChanged(ChangeEvent e) {
        int index = DebuggerManager.accessTabs(manager).getSelectedIndex();
        if (index >= 0)
            manager.setDefaultTab(index);
        DebuggerManager.accessRefreshSelectedView(manager);
    }
}
