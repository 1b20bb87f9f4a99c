package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.Icon;

/**
 * Debugger toolbar action "Pause program" of DebuggerManager: suspends the running debuggee; enabled while it runs.
 */
public class DebuggerPauseAction extends DescribedAction {
    public DebuggerManager manager;

    public DebuggerPauseAction(DebuggerManager manager, String name, char mnemonic, String description, Icon icon) {
        super(name, mnemonic, description, icon);
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        manager.pauseProcess();
    }

    public void onValueChanged(Object value) {
        setEnabled(manager.isRunning());
    }
}
