package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.Icon;

/**
 * Debugger toolbar action "Add method breakpoint" of DebuggerManager: opens the new method breakpoint dialog of the breakpoint model.
 */
public class DebuggerAddMethodBreakpointAction extends DescribedAction {
    public DebuggerManager manager;

    public DebuggerAddMethodBreakpointAction(DebuggerManager manager, String name, char mnemonic, String description, Icon icon) {
        super(name, mnemonic, description, icon);
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        manager.breakpointView.getBreakpointModel().addMethodBreakpoint(manager.tabs, "", "", "");
    }

    public void onValueChanged(Object value) {
        setEnabled(true);
    }
}
