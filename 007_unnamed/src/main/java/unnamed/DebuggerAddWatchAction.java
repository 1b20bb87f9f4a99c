package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.Icon;

/**
 * Debugger toolbar action "Add watch..." of DebuggerManager: asks for a watch expression (AddWatchDialog) and adds it to the watches.
 */
public class DebuggerAddWatchAction extends DescribedAction {
    public DebuggerManager manager;

    public DebuggerAddWatchAction(DebuggerManager manager, String name, char mnemonic, String description, Icon icon) {
        super(name, mnemonic, description, icon);
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        AddWatchDialog.addWatch(manager.tabs, "", manager);
    }

    public void onValueChanged(Object value) {
        setEnabled(true);
    }
}
