package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.Icon;

/**
 * Debugger toolbar action "Run to end of method" of DebuggerManager: runs to the last line of the current method; enabled when paused at a frame.
 */
public class DebuggerRunToMethodEndAction extends DescribedAction {
    public DebuggerManager manager;

    public DebuggerRunToMethodEndAction(DebuggerManager manager, String name, char mnemonic, String description, Icon icon) {
        super(name, mnemonic, description, icon);
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        manager.runToMethodEnd();
    }

    public void onValueChanged(Object value) {
        setEnabled(manager.isSuspendedWithFrame());
    }
}
