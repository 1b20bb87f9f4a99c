package unnamed;

import java.awt.Insets;
import javax.swing.Action;
import javax.swing.JButton;

/**
 * Icon button of the debugger's tool grid (a GridPanel cell) for one debugger action; the action's
 * short description is the tool tip. The button is made in the debugger's environment; it asks
 * the action for its state when it is made, and DebuggerManager.refreshButtons asks again at each
 * change of the session's state (via DescribedAction.onValueChanged).
 */
public class ToolbarPanel extends JButton implements GridCell {
    public Object env;
    public DescribedAction action;

    public ToolbarPanel(Object env, DescribedAction action) {
        super(action);
        this.env = env;
        this.action = action;
        // icon only: the name is shown as the tool tip
        if (getIcon() != null)
            setText(null);
        Object tip = action.getValue(Action.SHORT_DESCRIPTION);
        setToolTipText(tip != null && !"".equals(tip) ? tip.toString() : (String) action.getValue(Action.NAME));
        setMargin(new Insets(1, 1, 1, 1));
        setFocusPainted(false);
        action.onValueChanged(null);
    }

    public Object getEnv() {
        return env;
    }

    public DescribedAction getDescribedAction() {
        return action;
    }
}
