package unnamed;

import java.awt.event.ActionEvent;

/**
 * Debugger toolbar toggle between the structured and the plain (toString) views of values in the
 * debugger trees; the selected view is refreshed.
 */
public class DebuggerPlainViewsAction extends DescribedAction {
    public DebuggerManager manager;

    public DebuggerPlainViewsAction(DebuggerManager manager) {
        super("Plain views", '\u0000', "Toggle plain views");
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent e) {
        manager.togglePlainViews();
        onValueChanged(null);
    }

    public void onValueChanged(Object value) {
        // the view kind can change only while no debuggee runs
        setEnabled(manager.getDebugProcess() == null);
        boolean plain = DebuggerManager.accessPlainViews(manager);
        putValue(SHORT_DESCRIPTION, "Plain views are " + (plain ? "On" : "Off"));
        putValue(LONG_DESCRIPTION, "Toggle plain views");
    }
}
