package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.Icon;

/**
 * Debugger toolbar action "Add exception breakpoint" of DebuggerManager: opens the new exception breakpoint dialog (caught exceptions) of the breakpoint model.
 */
public class DebuggerAddExceptionBreakpointAction extends DescribedAction {
    public DebuggerManager manager;

    public DebuggerAddExceptionBreakpointAction(DebuggerManager manager, String name, char mnemonic, String description, Icon icon) {
        super(name, mnemonic, description, icon);
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        manager.breakpointView.getBreakpointModel().addExceptionBreakpoint(manager.tabs, "", true, false);
    }

    public void onValueChanged(Object value) {
        setEnabled(true);
    }
}
