/*
 * Builds the nested popup menu from fixed tables of command ids. getPopupMenuList turns the tables
 * into a flat Vector of PopupMenuItem entries, using marker values to say where submenus open and
 * close, and setMenu replays that Vector into the JPopupMenu, keeping one popup per nesting level.
 * Each id's command text comes from the popup's getCommand and its label from LocaleBundle. The
 * JPopupMenu passed in must be an EditPopupMenu, since the command lookup casts it, and every item
 * is wired to the one action listener given at construction.
 */
package com.klg.jclass.higrid;

import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

class PopupMenuList
implements Serializable {

    static final long serialVersionUID = 3328579489424610079L;

    // maximum number of nested menu levels
    static final int MAX_MENU_LEVELS = 3;
    // maximum number of nested menu levels index (starts from zero)
    static final int MAX_MENU_LEVELS_INDEX = MAX_MENU_LEVELS - 1;

    private JPopupMenu      popupMenu;
    private ActionListener  listener;


    PopupMenuList(JPopupMenu pop_up_menu, ActionListener action_listener) {
        popupMenu = pop_up_menu;
        listener = action_listener;
    }


    /**
     * Reads the tables in order with a flag deciding what a command id becomes: after a POPUP_MENU
     * marker ids are submenu headings, after a POPUP_MENUITEM marker they are plain items, until
     * another marker flips it. Ids for which getCommand returns null are dropped, but the
     * surrounding markers are still emitted.
     */
    public Vector
    getPopupMenuList(int edit) {
        int i;
        int menuitem;

        int[] separator = {
            (PopupMenuItem.POPUP_SEPARATOR)
        };

        // entries other than the PopupMenuItem markers are EditPopupMenu command ids
        int[] menus1 = {
            (PopupMenuItem.POPUP_MENU),
                0,
                (PopupMenuItem.POPUP_END_OF_MENUITEMS),
                (PopupMenuItem.POPUP_MENU),
                1,
                    (PopupMenuItem.POPUP_END_OF_MENUITEMS),
                (PopupMenuItem.POPUP_MENU),
                2,
                    (PopupMenuItem.POPUP_MENUITEM),
                3,
                4,
                    (PopupMenuItem.POPUP_END_OF_MENUITEMS),
                (PopupMenuItem.POPUP_MENU),
                5,
                    (PopupMenuItem.POPUP_MENUITEM),
                6,
                7,
                8,
                (PopupMenuItem.POPUP_END_OF_MENUITEMS),
                (PopupMenuItem.POPUP_MENU),
                9,
                    (PopupMenuItem.POPUP_MENUITEM),
                10,
                11,
                12,
                13,
                14,
                15,
                (PopupMenuItem.POPUP_END_OF_MENUITEMS),
                (PopupMenuItem.POPUP_MENU),
                16,
                    (PopupMenuItem.POPUP_MENUITEM),
                17,
                18,
                19,
                (PopupMenuItem.POPUP_END_OF_MENUITEMS),
                (PopupMenuItem.POPUP_MENU),
                20,
                    (PopupMenuItem.POPUP_MENUITEM),
                21,
                22,
                23,
                24,
                (PopupMenuItem.POPUP_END_OF_MENUITEMS),
                separator[0],
                (PopupMenuItem.POPUP_MENU),
                37,
                    (PopupMenuItem.POPUP_MENUITEM),
                38,
                39,
                40,
                (PopupMenuItem.POPUP_END_OF_MENUITEMS),
                (PopupMenuItem.POPUP_MENU),
                41,
                    (PopupMenuItem.POPUP_MENUITEM),
                42,
                43,
                44,
                (PopupMenuItem.POPUP_END_OF_MENUITEMS)
        };

        // Second table, used only when edit is 1; it opens with a separator.
        int[] menus2 = {
            separator[0],
            (PopupMenuItem.POPUP_MENU),
                25,
                    (PopupMenuItem.POPUP_MENUITEM),
                26,
                27,
                28,
                29,
                    (PopupMenuItem.POPUP_END_OF_MENUITEMS),
                (PopupMenuItem.POPUP_MENU),
                30,
                    (PopupMenuItem.POPUP_MENUITEM),
                31,
                32,
                33,
                34,
                (PopupMenuItem.POPUP_END_OF_MENUITEMS),
                (PopupMenuItem.POPUP_MENUITEM),
                35,
                36,
                (PopupMenuItem.POPUP_MENU),
                45,
                    (PopupMenuItem.POPUP_MENUITEM),
                46,
                47,
                48,
                (PopupMenuItem.POPUP_END_OF_MENUITEMS)
        };

        int menuLength;
        // Every generated entry is visible and enabled; these flags never change in this method.
        boolean visible = true;
        boolean enabled = true;
        int type;
        String cmd;
        String label;
        Vector menuVector = new Vector();
        boolean menuIndication = true;

        menuLength = menus1.length;
        // Example: edit 1 makes the loop run over menus1.length plus menus2.length entries, and
        // indices past the first table read from the second.
        if (edit == 1) {
            menuLength += menus2.length;
        }

        for (i = 0; i < menuLength; i++) {
            if (i < menus1.length) {
                menuitem = menus1[i];
            } else {
                menuitem = menus2[i-menus1.length];
            }
        
            switch (menuitem) {
                case (PopupMenuItem.POPUP_MENU):
                    // These two markers only set the flag and produce no entry of their own.
                    menuIndication = true;
                    break;
                case (PopupMenuItem.POPUP_MENUITEM):
                    menuIndication = false;
                    break;
                case (PopupMenuItem.POPUP_SEPARATOR):
                    menuVector.addElement(new PopupMenuItem());
                    break;
                case (PopupMenuItem.POPUP_END_OF_MENUITEMS):
                    // The null command and label become empty strings in the item.
                    menuVector.addElement(new PopupMenuItem(menuitem, null,
                            null, true, true));
                    break;
                default:
                    cmd = ((EditPopupMenu)popupMenu).getCommand(menuitem);
                    if (cmd != null) {
                        if (menuIndication) {
                            type = PopupMenuItem.POPUP_MENU;
                        } else {
                            type = PopupMenuItem.POPUP_MENUITEM;
                        }
                        // The command string doubles as the key for the localized label.
                        label = LocaleBundle.string(cmd);
                        menuVector.addElement(new PopupMenuItem(type, cmd, label, 
                                visible, enabled));
                    }
            }
        }

        // A final end marker closes the top level; setMenu clamps the level at zero, so this last
        // pop leaves it at the top popup.
        menuVector.addElement(new PopupMenuItem(PopupMenuItem.POPUP_END_OF_MENUITEMS, 
                null, null, true, true));

        return menuVector;
    }


    /**
     * removeAll clears entries from any earlier call before the rebuild. menu[level] is the popup
     * receiving entries at the current depth and visibility[level] whether that depth is shown;
     * level 0 is the popup itself and is always visible.
     */
    protected void
    setMenu(int edit) {
        int level;
        int prevLevel;
        Vector menuList = getPopupMenuList(edit);

        JMenu m;
        JMenuItem mi;
        JPopupMenu[] menu = new JPopupMenu[MAX_MENU_LEVELS];
        boolean[] visibility = new boolean[MAX_MENU_LEVELS];

        level = 0;
        popupMenu.removeAll();
        popupMenu.removeNotify();
        menu[level] = popupMenu;
        visibility[level] = true;

        Enumeration e = menuList.elements();
        while (e.hasMoreElements()) {
            PopupMenuItem item = (PopupMenuItem)e.nextElement();

            if (item != null) {
                switch (item.getType()) {
                    case PopupMenuItem.POPUP_END_OF_MENUITEMS :
                        // Closing a submenu returns to the parent level, never below the top
                        // popup.
                        level--;
                        level = Math.max(0, level);
                        break;
                    case PopupMenuItem.POPUP_SEPARATOR :
                        menu[level].add(new JSeparator());
                        break;
                    case PopupMenuItem.POPUP_MENUITEM :
                        // Items are added only when both the current submenu and the item itself
                        // are visible, so items under a hidden submenu are skipped.
                        if (visibility[level] && item.isVisible()) {
                            mi = new JMenuItem(item.getLabel());
                            if (mi != null) {
                                mi.setActionCommand(item.getCommand());
                                mi.addActionListener(listener);
                                if (!item.isEnabled()) {
                                    mi.setEnabled(false);
                                }
                                menu[level].add(mi);
                            }
                        }
                        break;
                    case PopupMenuItem.POPUP_MENU :
                        // The new submenu is attached to the parent popup saved in prevLevel, and
                        // its own popup becomes the target for the next entries. Depth is capped
                        // at MAX_MENU_LEVELS_INDEX: opening a menu while at level 2 keeps level 2,
                        // nests the new menu inside the current one and overwrites menu[2], so the
                        // following end marker returns to level 1.
                        prevLevel = level;
                        level++;
                        level = Math.min(MAX_MENU_LEVELS_INDEX, level);
                        visibility[level] = item.isVisible();
                        if (visibility[level]) {
                            m = new JMenu(item.getLabel());
                            if (m != null) {
                                m.setActionCommand(item.getCommand());
                                if (!item.isEnabled()) {
                                    m.setEnabled(false);
                                }
                                menu[prevLevel].add(m);
                                menu[level] = m.getPopupMenu();
                            } else {
                                visibility[level] = false;
                            }
                        }
                        break;
                }
            }
        }
    }
}
