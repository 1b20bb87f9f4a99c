package unnamed;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The small tool bar of a debugger view: one button per action of the action groups it is
 * given, groups parted by separators.
 */
public class ActionPopupMenu extends JToolBar {
    /** The object the bar was made for (debugger manager or UI settings). */
    public Object owner;

    public ActionPopupMenu(Object owner) {
        this.owner = owner;
        setFloatable(false);
    }

    /**
     * Adds a button for each action of the group; a group inside the group adds its own buttons.
     */
    public void addBatch(CommandActionGroup group) {
        if (group == null)
            return;
        if (getComponentCount() > 0)
            addSeparator();
        Action[] actions = group.getActions();
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] instanceof CommandActionGroup) {
                addBatch((CommandActionGroup)actions[i]);
            } else {
                JButton button = add(actions[i]);
                button.setFocusable(false);
                if (button.getIcon() != null)
                    button.setText(null);
            }
        }
    }

    /** Shows the buttons of this group only. */
    public void setActions(CommandActionGroup group) {
        removeAll();
        addBatch(group);
        revalidate();
        repaint();
    }
}
