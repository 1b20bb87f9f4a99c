package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.Icon;

/**
 * Debugger toolbar action "Show current thread/frame" of DebuggerManager: selects the stack tab and shows the suspended thread's current location; enabled when paused at a frame.
 */
public class DebuggerShowFrameAction extends DescribedAction {
    public DebuggerManager manager;

    public DebuggerShowFrameAction(DebuggerManager manager, String name, char mnemonic, String description, Icon icon) {
        super(name, mnemonic, description, icon);
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        manager.showSelectedFrame();
    }

    public void onValueChanged(Object value) {
        setEnabled(manager.isSuspendedWithFrame());
    }
}
