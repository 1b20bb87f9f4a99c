package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.Icon;

/**
 * Debugger toolbar action "Step out" of DebuggerManager: runs until the current method returns; enabled when paused at a frame.
 */
public class DebuggerStepOutAction extends DescribedAction {
    public DebuggerManager manager;

    public DebuggerStepOutAction(DebuggerManager manager, String name, char mnemonic, String description, Icon icon) {
        super(name, mnemonic, description, icon);
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        manager.stepOut();
    }

    public void onValueChanged(Object value) {
        setEnabled(manager.isSuspendedWithFrame());
    }
}
