package unnamed;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Builds the popup menus of the debugger views and editor tabs from action groups: one item per
 * action (updated for the menu's target first), a sub-menu for each nested popup group and a
 * separated section for each other nested group; then tidies the separators and gives a menu
 * that stayed empty a disabled placeholder item.
 */
public class MenuBuilder {
    /** The text of the placeholder item of an empty menu. */
    public static final String EMPTY_TEXT = "(empty)";

    public static void fillMenu(Object target, JPopupMenu menu, CommandActionGroup group) {
        fill(target, menu, group);
    }

    private static void fill(Object target, JComponent menu, CommandActionGroup group) {
        if (group == null) {
            return;
        }
        group.update(target);
        Action[] actions = group.getActions();
        for (int i = 0; actions != null && i < actions.length; i++) {
            Action action = actions[i];
            if (action instanceof CommandActionGroup) {
                CommandActionGroup nested = (CommandActionGroup) action;
                if (nested.isPopup()) {
                    JMenu subMenu = new JMenu(nested);
                    fill(target, subMenu, nested);
                    if (subMenu.getMenuComponentCount() > 0) {
                        menu.add(subMenu);
                    }
                } else {
                    menu.add(new JPopupMenu.Separator());
                    fill(target, menu, nested);
                    menu.add(new JPopupMenu.Separator());
                }
            } else if (action != null) {
                if (action instanceof UpdatableAction) {
                    ((UpdatableAction) action).update(target);
                }
                menu.add(new JMenuItem(action));
            }
        }
    }

    /** Drops the separators at the start and the end of the menu and those following another. */
    public static void arrangeItems(JPopupMenu menu) {
        boolean lastWasSeparator = true;
        for (int i = 0; i < menu.getComponentCount(); ) {
            Component item = menu.getComponent(i);
            boolean separator = item instanceof JPopupMenu.Separator;
            if (separator && lastWasSeparator) {
                menu.remove(i);
            } else {
                lastWasSeparator = separator;
                i++;
            }
        }
        int last = menu.getComponentCount() - 1;
        if (last >= 0 && menu.getComponent(last) instanceof JPopupMenu.Separator) {
            menu.remove(last);
        }
    }

    /** Gives a menu without items a disabled placeholder, so it still shows. */
    public static void finishMenu(JPopupMenu menu) {
        if (menu.getComponentCount() == 0) {
            JMenuItem empty = new JMenuItem(EMPTY_TEXT);
            empty.setEnabled(false);
            menu.add(empty);
        }
    }
}
