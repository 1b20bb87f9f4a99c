package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.Icon;

/**
 * Debugger toolbar action "Add class breakpoint" of DebuggerManager: opens the new class breakpoint dialog of the breakpoint model.
 */
public class DebuggerAddClassBreakpointAction extends DescribedAction {
    public DebuggerManager manager;

    public DebuggerAddClassBreakpointAction(DebuggerManager manager, String name, char mnemonic, String description, Icon icon) {
        super(name, mnemonic, description, icon);
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        manager.breakpointView.getBreakpointModel().addClassBreakpoint(manager.tabs, "");
    }

    public void onValueChanged(Object value) {
        setEnabled(true);
    }
}
