package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.Icon;

/**
 * Debugger toolbar action "Step into" of DebuggerManager: steps into the call on the current line; enabled when paused at a frame.
 */
public class DebuggerStepIntoAction extends DescribedAction {
    public DebuggerManager manager;

    public DebuggerStepIntoAction(DebuggerManager manager, String name, char mnemonic, String description, Icon icon) {
        super(name, mnemonic, description, icon);
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        manager.stepInto();
    }

    public void onValueChanged(Object value) {
        setEnabled(manager.isSuspendedWithFrame());
    }
}
