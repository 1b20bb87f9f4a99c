package unnamed;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * The context menu of the debugger console: one menu item per action of the group (labelled with
 * the action's name, enabled as the action is after an update with the debugger settings), the
 * nested groups separated from each other; choosing an item runs its action.
 */
public class PopupMenu extends java.awt.PopupMenu {
    public DebuggerSettings project;
    public CommandActionGroup actions;

    public PopupMenu(DebuggerSettings project, CommandActionGroup actions) {
        this.project = project;
        this.actions = actions;
        actions.update(project);
        addGroup(actions);
    }

    public void addGroup(CommandActionGroup group) {
        for (int i = 0; i < group.getActionCount(); i++) {
            final Action action = group.getActionAt(i);
            if (action instanceof CommandActionGroup) {
                if (getItemCount() > 0)
                    addSeparator();
                addGroup((CommandActionGroup) action);
                continue;
            }
            Object name = action.getValue(Action.NAME);
            if (name == null)
                name = action.getValue(Action.SHORT_DESCRIPTION);
            final MenuItem item = new MenuItem(String.valueOf(name));
            item.setEnabled(action.isEnabled());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    action.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
                }
            });
            add(item);
        }
    }
}
