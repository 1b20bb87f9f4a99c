package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.Icon;

/**
 * Debugger toolbar action "Stop program" of DebuggerManager: ends the debugging session; enabled while a debuggee exists.
 */
public class DebuggerStopAction extends DescribedAction {
    public DebuggerManager manager;

    public DebuggerStopAction(DebuggerManager manager, String name, char mnemonic, String description, Icon icon) {
        super(name, mnemonic, description, icon);
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        manager.stopProcess();
    }

    public void onValueChanged(Object value) {
        setEnabled(manager.getDebugProcess() != null);
    }
}
