package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.Icon;

/**
 * Debugger toolbar action "Step into" of DebuggerManager: steps into the call on the current line; enabled when paused at a frame.
 */
public class ZbnzClosure8 extends DescribedAction {
    public DebuggerManager manager;

    public ZbnzClosure8(DebuggerManager manager, String name, char mnemonic, String description, Icon icon) {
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
