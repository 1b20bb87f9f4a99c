/*
 * Provides a frame for editing how a table is displayed: which categories are visible, horizontal
 * and vertical grid lines, two background colors, and a row count. The nested OptionsPanel builds
 * the controls and writes each change straight to the table. The frame keeps a reference to the
 * latest panel, which getInternalFrame replaces when it builds a second panel in a JInternalFrame.
 * A table listener keeps the row label current, and setVisible(true) reloads colors and
 * categories. A change in the list selection sets each category's visible flag, then revalidates,
 * repaints and fires size and category events on the table.
 */
package com.dlsc.djt.table;

import com.dlsc.djt.DjtBorder;
import com.dlsc.djt.DjtColorField;
import com.dlsc.djt.DjtColorListener;
import com.dlsc.djt.DjtComponent;
import com.dlsc.djt.DjtFrame;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtSheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Options dialog for an DjtTable
 * <p>
 */


public class DjtTableOptions extends DjtFrame {
    private DjtTable table = null;
    /**
     * Latest panel created; getInternalFrame overwrites it, so row-count updates and the refresh
     * in setVisible go to that newest panel.
     */
    private OptionsPanel panel = null;

    /**
     * Constructor for the DjtTableOptions object
     *
     * @param table the table whose options are edited
     */
    public DjtTableOptions(DjtTable table) {
        this(DjtSystem.getString("TABLE_OPTIONS"), table);
    }


    /**
     * Constructor for the DjtTableOptions object
     *
     * @param s     the frame title
     * @param table the table whose options are edited
     */
    public DjtTableOptions(String s, DjtTable table) {
        super(s);
        this.table = table;
        getContentPane().add(panel = new OptionsPanel(this, this, table));
        setSize(300, 200);
        // Keeps the row label in step whenever the table's entries change.
        table.addTableListener(new DjtTableAdapter() {
            public void tableEntriesChange(DjtTableEntry[] e) {
                setNumberOfRows(e);
            }
        });
    }


    /**
     * Gets the internalFrame attribute of the DjtTableOptions object
     *
     * @return The internalFrame value
     */
    public JInternalFrame getInternalFrame() {
        JInternalFrame tmp = new JInternalFrame(getTitle(), true, true, true, true);
        // Reassigning panel makes this internal-frame panel the one that later updates reach.
        tmp.getContentPane().add(panel = new OptionsPanel(this, tmp, table));
        tmp.setSize(300, 200);
        return tmp;
    }


    public DjtComponent getPanel() {
        return panel;
    }


    /**
     * Shows one less than the entry count: 11 entries give 10 followed by the localized rows word,
     * and a null array gives 0.
     */
    private void setNumberOfRows(DjtTableEntry[] entries) {
        int row = 0;
        if (entries != null)
            row = entries.length - 1;

        if (panel != null)
            panel.nrOfEntries.setText((new Integer(row)).toString() + " " + DjtSystem.getString("TABLE_ROWS"));
    }


    /**
     * Sets the visible attribute of the DjtTableOptions object
     *
     * @param b The new visible value
     */
    public void setVisible(boolean b) {
        super.setVisible(b);
        // Reloads only when the frame is shown, so the list and colors reflect the table at that
        // moment.
        if (b) panel.updateCategories();
    }

    /**
     * Panel holding the category list and the miscellaneous table options
     */
    static class OptionsPanel extends DjtComponent
            implements DjtColorListener, ActionListener, ListSelectionListener {

        private final DjtTableOptions owner;
        private JList list;
        private JButton setButton, cancelButton, clearButton;
        private Object myDialog;
        /**
         * Maps each category name to its category; built in updateCategories, which is also where
         * the selection listener is attached, so selection events arrive only after that call.
         * With duplicate names, only the last category put under a name is reachable.
         */
        private Hashtable hashtable;
        private JCheckBox hBox;
        private JCheckBox vBox;
        private DjtColorField colorPanel1;
        private DjtColorField colorPanel2;
        private DjtTable table;
        /**
         * Public so the owning frame's setNumberOfRows can rewrite it.
         */
        public JLabel nrOfEntries;


        /**
         * Constructor for the OptionsPanel object
         *
         * @param owner     the options frame
         * @param myDialog  the container showing the panel
         * @param table     the table whose options are edited
         */
        public OptionsPanel(DjtTableOptions owner, Object myDialog, DjtTable table) {
            this.owner = owner;
            this.table = table;

            list = new JList();
            list.setBorder(new DjtBorder());
            list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            JComponent sp = new JScrollPane(list);
            sp.setBorder(new TitledBorder(DjtSystem.getString("TABLE_CATEGORIES")));

            DjtComponent misc = new DjtComponent();
            misc.setBorder(new TitledBorder(DjtSystem.getString("TABLE_MISC")));
            misc.setLayout(new GridLayout(4, 1));
            // Initial text comes from the table's row count; later updates come from
            // setNumberOfRows.
            nrOfEntries = new JLabel((new Integer(table.getRowCount())).toString() + " " + DjtSystem.getString("TABLE_ROWS"));
            hBox = new JCheckBox(DjtSystem.getString("TABLE_HORIZONTAL_LINES"), table.isShowingHorizontalLines());
            vBox = new JCheckBox(DjtSystem.getString("TABLE_VERTICAL_LINES"), table.isShowingVerticalLines());
            hBox.addActionListener(this);
            vBox.addActionListener(this);
            misc.add(nrOfEntries);
            misc.add(hBox);
            misc.add(vBox);

            Container backCol = new DjtComponent(false, false);
            backCol.setLayout(new GridLayout(2, 2, 2, 2));

            Color colors[] = table.getTableBackground();
            // The second background color may be null; it then falls back to the first so both
            // fields show a color.
            if (colors[1] == null) colors[1] = colors[0];

            backCol.add(new JLabel(DjtSystem.getString("TABLE_COLOR1")));
            colorPanel1 = new DjtColorField(colors[0]);
            backCol.add(colorPanel1);
            colorPanel1.addColorListener(this);

            backCol.add(new JLabel(DjtSystem.getString("TABLE_COLOR2")));
            colorPanel2 = new DjtColorField(colors[1]);
            backCol.add(colorPanel2);
            colorPanel2.addColorListener(this);

            misc.add(backCol);

            setBorder(new EmptyBorder(5, 5, 5, 5));

            setLayout(new BorderLayout());

            // Category list fills the center; the miscellaneous options sit on the east side.
            add("Center", sp);
            add("East", misc);
        }


        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() == vBox) {
                // Each box changes only its own direction and reads the other direction from the
                // table's current setting.
                table.showGridLines(vBox.isSelected(), table.isShowingHorizontalLines());
                table.repaintTable();
            } else if (ae.getSource() == hBox) {
                table.showGridLines(table.isShowingVerticalLines(), hBox.isSelected());
                table.repaintTable();
            } else {
                // Only hBox and vBox register this listener here; any other source clears the list
                // selection.
                list.clearSelection();
            }
        }


        /**
         * The color argument is ignored: both fields are read, so a change in either applies the
         * full pair to the table and, when it sits inside a DjtSheet, to that sheet's diagram
         * panel.
         */
        public void colorChanged(Color color) {
            Component par = table.getParent();
            while (par != null && !(par instanceof DjtSheet))
                par = par.getParent();

            if (par != null && par instanceof DjtSheet)
                ((DjtSheet) par).getDiagramPanel().setPanelBackground(colorPanel1.getColor(), colorPanel2.getColor());

            table.setTableBackground(colorPanel1.getColor(), colorPanel2.getColor());
            table.repaintTable();
        }


        /**
         * Refreshes the colors and the category list from the table
         */
        public void updateCategories() {

            Color colors[] = table.getTableBackground();
            colorPanel1.setColor(colors[0]);
            colorPanel2.setColor(colors[1]);

            // Detached while the list is rebuilt, so setListData and the preselection below do not
            // trigger valueChanged and rewrite visibility; it is reattached at the end.
            list.removeListSelectionListener(this);

            DjtCategory[] cat = table.getCategories();

            if (cat != null) {
                // Rebuilt on each call so categories no longer in the table drop out.
                hashtable = new Hashtable(5);
                // Index 0 is All and index 1 is None, so category i sits at row i + 2; three
                // categories give five rows.
                String[] listdata = new String[cat.length + 2];
                listdata[0] = "[" + DjtSystem.getString("ALL") + "]";
                listdata[1] = "[" + DjtSystem.getString("NONE") + "]";
                for (int i = 0; i < cat.length; i++) {
                    listdata[i + 2] = cat[i].getName();
                    hashtable.put((cat[i]).getName(), cat[i]);
                }
                list.setListData(listdata);
                // Preselects the rows of categories that are currently visible.
                for (int i = 0; i < cat.length; i++)
                    if (cat[i].isVisible())
                        list.addSelectionInterval(i + 2, i + 2);
            }

            list.addListSelectionListener(this);
        }


        public void valueChanged(ListSelectionEvent lse) {
            // Ignores intermediate events while a selection is still being dragged.
            if (!lse.getValueIsAdjusting()) {
                Enumeration e = hashtable.elements();
                // All at index 0 wins over None; if both are selected every category becomes
                // visible.
                if (list.isSelectedIndex(0))
                    while (e.hasMoreElements())
                        ((DjtCategory) e.nextElement()).setVisible(true);
                else {
                    if (list.isSelectedIndex(1))
                        while (e.hasMoreElements())
                            ((DjtCategory) e.nextElement()).setVisible(false);
                    else {
                        // Otherwise every category is hidden first, then only the selected names
                        // are made visible again.
                        while (e.hasMoreElements())
                            ((DjtCategory) e.nextElement()).setVisible(false);
                        Object[] selected = list.getSelectedValues();
                        if (selected != null) {
                            for (int i = 0; i < selected.length; i++)
                                ((DjtCategory) hashtable.get((String) selected[i])).setVisible(true);
                        }
                    }
                }

                //recalculate rows
                table.invalidate();
                // Invalidating and validating makes the table recalculate its rows for the new set
                // of visible categories.
                table.validate();

                //repaint headers for category changes
                table.repaintTable();
                // Size is announced before categories, after the repaint has been requested.
                table.fireTableSizeChange();
                table.fireTableCategoriesChange();
            }
        }
    }
}
