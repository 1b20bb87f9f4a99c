package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.Icon;

/**
 * Debugger toolbar action "Add line breakpoint" of DebuggerManager: opens the new line breakpoint dialog of the breakpoint model.
 */
public class DebuggerAddLineBreakpointAction extends DescribedAction {
    public DebuggerManager manager;

    public DebuggerAddLineBreakpointAction(DebuggerManager manager, String name, char mnemonic, String description, Icon icon) {
        super(name, mnemonic, description, icon);
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        manager.breakpointView.getBreakpointModel().addLineBreakpoint(manager.tabs, "", -1, null);
    }

    public void onValueChanged(Object value) {
        setEnabled(true);
    }
}
