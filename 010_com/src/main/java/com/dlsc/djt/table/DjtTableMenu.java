/*
 * Builds a popup menu for a table and carries out its commands. The optimize-width and expand
 * items are always added, while select all, deselect all and invert are added only for a
 * selectable, non-exclusive table. One shared AListener handles every item. setTableEntry records
 * the entry the menu refers to, enables or disables expand and swaps in that entry's own submenu.
 * Expand acts on the selected entries, or on the recorded entry when nothing is selected.
 */
package com.dlsc.djt.table;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtSheet;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Implements a popup menu for a table
 * <p>
 */


public class DjtTableMenu extends JPopupMenu {
    private DjtTable table;
    private JMenuItem expand;
    /**
     * Last entry passed to setTableEntry; expand falls back to it when the table has no selected
     * entries.
     */
    private DjtTableEntry entry;
    /**
     * Submenu added for the previous entry, kept so it can be removed before the next entry's
     * submenu is added and submenus do not pile up.
     */
    private JMenu lastEntryMenu;

    /**
     * Constructor for the DjtTableMenu object
     *
     * @param table the table the menu operates on
     */
    public DjtTableMenu(DjtTable table) {
        this(DjtSystem.getString("TABLE"), table);
    }


    /**
     * Constructor for the DjtTableMenu object
     *
     * @param label the menu label
     * @param table the table the menu operates on
     */
    public DjtTableMenu(String label, DjtTable table) {
        super(label);
        this.table = table;

        JMenuItem optimize = new JMenuItem(DjtSystem.getString("TABLE_OPTIMIZE_WIDTH"));
        add(optimize);
        // One listener serves all items and tells them apart by action command, which for a
        // JMenuItem with no explicit command is its label text.
        AListener al = new AListener(table);
        optimize.addActionListener(al);

        if (!table.isExclusive() && table.isSelectable()) {
            JMenuItem selectAll = new JMenuItem(DjtSystem.getString("TABLE_SELECT_ALL"));
            JMenuItem deselectAll = new JMenuItem(DjtSystem.getString("TABLE_DESELECT_ALL"));
            JMenuItem invert = new JMenuItem(DjtSystem.getString("TABLE_INVERT"));

            add(selectAll);
            add(deselectAll);
            add(invert);

            selectAll.addActionListener(al);
            deselectAll.addActionListener(al);
            invert.addActionListener(al);
        }

        expand = new JMenuItem(DjtSystem.getString("TABLE_EXPAND"));
        add(expand);
        expand.addActionListener(al);
    }


    /**
     * Sets the tableEntry attribute of the DjtTableMenu object
     *
     * @param entry the currently selected entry
     */
    protected void setTableEntry(DjtTableEntry entry) {
        this.entry = entry;
        // A null entry leaves expand enabled or disabled as it was before.
        if (entry != null) {
            if (entry.hasChildren()) {
                expand.setEnabled(true);
            } else {
                expand.setEnabled(false);
            }
        }
        if (lastEntryMenu != null) remove(lastEntryMenu);
        lastEntryMenu = entry != null ? entry.getMenu() : null;
        if (lastEntryMenu != null) add(lastEntryMenu);
    }

    /**
     * Handles the actions of the menu items
     */
    class AListener
            implements ActionListener {
        DjtTable table;


        /**
         * Constructor for the AListener object
         *
         * @param table the table the actions apply to
         */
        public AListener(DjtTable table) {
            this.table = table;
        }


        public void actionPerformed(ActionEvent ae) {
            String item = ae.getActionCommand();
            // Labels are looked up again and compared as independent ifs, so the strings must
            // match those used when the items were built.
            if (item.equals(DjtSystem.getString("TABLE_SELECT_ALL"))) table.selectAll();
            if (item.equals(DjtSystem.getString("TABLE_DESELECT_ALL"))) table.deselectAll();
            if (item.equals(DjtSystem.getString("TABLE_INVERT"))) table.invertAll();
            if (item.equals(DjtSystem.getString("TABLE_OPTIMIZE_WIDTH"))) {
                table.optimizeWidth();

                // find corresponding DjtSheet
                Component par = table.getParent();
                // Walks up the parent chain to the nearest DjtSheet; if there is none, par ends as
                // null and no divider is moved.
                while (par != null && !(par instanceof DjtSheet))
                    par = par.getParent();

                // Moves the sheet's divider to the table's preferred width after optimizing, so
                // the visible table area follows the new column widths.
                if (par != null && par instanceof DjtSheet)
                    ((DjtSheet) par).setDividerLocation(table.getPreferredSize().width);
            }

            if (item.equals(DjtSystem.getString("TABLE_EXPAND"))) {

                // Selected entries take precedence; the stored entry is used only when the
                // selection is null or empty.
                DjtTableEntry list[] = table.getSelectedEntries();
                if (list != null && list.length > 0) {
                    for (int i = 0; i < list.length; i++) {
                        table.openRecursively(list[i]);
                    }
                } else {
                    if (entry != null) {
                        table.openRecursively(entry);
                    }
                }
            }
            // Runs after every action, including commands that matched none of the labels above.
            table.repaint();
        }
    }
}
