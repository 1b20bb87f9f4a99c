package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.Icon;

/**
 * Debugger toolbar action "Step over" of DebuggerManager: steps over the current line; enabled when paused at a frame.
 */
public class DebuggerStepOverAction extends DescribedAction {
    public DebuggerManager manager;

    public DebuggerStepOverAction(DebuggerManager manager, String name, char mnemonic, String description, Icon icon) {
        super(name, mnemonic, description, icon);
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        manager.stepOver();
    }

    public void onValueChanged(Object value) {
        setEnabled(manager.isSuspendedWithFrame());
    }
}
