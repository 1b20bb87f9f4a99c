/*
 * Stand-in for com.klg.jclass.util.swing.BasePopupMenu of the JClass library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A pop-up menu with one item per string of getCommands(); each item's action command is its
 * label and its actions go to the given listener.
 */
public abstract class BasePopupMenu extends JPopupMenu {

    public BasePopupMenu(ActionListener actionListener) {
        String[] commands = getCommands();
        for (int i = 0; i < commands.length; i++) {
            JMenuItem item = new JMenuItem(commands[i]);
            item.setActionCommand(commands[i]);
            if (actionListener != null) {
                item.addActionListener(actionListener);
            }
            add(item);
        }
    }

    /** The labels of the menu's items. */
    protected abstract String[] getCommands();

    /** Enables or disables the item with that label; false when there is none. */
    public boolean enableMenuItem(String label, boolean enable) {
        Component[] items = getComponents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof JMenuItem && label.equals(((JMenuItem) items[i]).getText())) {
                items[i].setEnabled(enable);
                return true;
            }
        }
        return false;
    }
}
