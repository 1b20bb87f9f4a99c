/*
 * Provides a Swing page for editing the virtual columns of a data-source node. A list on the left
 * shows the node's virtual columns by name, and a form shows the name, type, operation and base
 * columns of the selected one. setNodeProperties reloads the list, looks up metadata for the
 * base-column choices and refreshes the form. Selecting in the list drives
 * showSelectedVirtualColumn and updateAccess, while buttons route through actionPerformed to edit
 * the column list held by getNodeProperties(). Edits replace whole column objects rather than
 * changing them, and currentColumnIndex carries the selected position from one edit or reload to
 * the next.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.BaseVirtualColumn;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.beans.JCDataConverter;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeModel;

/**
* The VirtualColumnPage is responsible for customizing virtual columns.
*
*/
public class VirtualColumnPage extends DataModelPage
                               implements ItemListener, ActionListener{
    /**
     * virtualModel holds the names of the node's virtual columns and is refilled by
     * loadVirtualColumns. baseModel holds the base-column names of the selected virtual column;
     * showSelectedVirtualColumn refills it and the based-column add and delete actions edit it.
     */
    DefaultListModel virtualModel = new DefaultListModel();
    DefaultListModel baseModel = new DefaultListModel();

    JList virtualColumns;
    JList basedColumns;
    JTextField name;
    JComboBox type;
    JComboBox operation;
    JComboBox basedColumnChoices;

    JButton btnAddBasedColumn,
    btnDeleteBasedColumn,
            btnAdd,
            btnDelete,
            btnClear,
            btnSet;

    /**
     * meta supplies the metadata tree, and setNodeProperties sets tree and mdata from it; mdata
     * feeds the base-column choices and stays null when no tree is available.
     */
    DesignTimeMetaData meta;
    TreeModel tree;
    MetaDataModel mdata;

    /**
     * Position to reselect when the list is reloaded; -1 means no selection, which
     * loadVirtualColumns turns into 0.
     */
    private int currentColumnIndex;
    /**
     * Static, so it is shared by every page instance and only ever grows, which keeps default
     * names from reusing numbers.
     */
    private static int counter = 0;

    private static final boolean TRACE=false;

    public VirtualColumnPage(DesignTimeMetaData meta){
        super(LocaleBundle.string("Virtual Columns"));
        this.meta = meta;
        currentColumnIndex = -1;
        // The controls are built before any node is attached, so the lists stay empty until
        // setNodeProperties is called.
        init();
    }

    // ActionListener
    // --------------
    /**
    * This method is called when a button is pressed or the name field
    * fires an action.
    */
    public void actionPerformed(ActionEvent e){
        // Every branch below reads getNodeProperties(), so events are ignored while the base class
        // reports initializing or while no node is attached.
        if (isInitializing()) {
            return;
        }
        if (getNodeProperties() == null) {
            return;
        }
        if (e.getSource() instanceof JButton) {
            JButton btn = (JButton)e.getSource();
            // Add, Delete, Clear and Set/Modify change the node's column list and fire a
            // JCDataEvent on it. The based-column buttons change it through
            // currentVirtualColumnChanged without firing one.
            if (btn.equals(btnAdd)) {
                addColumn();
                getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
            } else if (btn.equals(btnDelete)) {
                deleteColumn();
                getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
            } else if (btn.equals(btnClear)) {
                deleteAllColumns();
                getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
            } else if (btn.equals(btnAddBasedColumn)) {
                addBasedColumn();
            } else if (btn.equals(btnDeleteBasedColumn)) {
                deleteBasedColumn();
            } else if (btn.equals(btnSet)) {
                currentVirtualColumnChanged();
                getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
            }
        } else if (e.getSource() instanceof JTextField) {
            JTextField text= (JTextField)e.getSource();
            text.equals(name);
        }
    }


    /**
     * Appends the chosen base column, then rebuilds the selected virtual column so the node
     * reflects the change immediately; a null or empty choice does nothing.
     */
    void addBasedColumn() {
        String col = (String) basedColumnChoices.getSelectedItem();
        if (col != null && col.length() > 0) {
            baseModel.addElement(col);
            currentVirtualColumnChanged();
        }
    }

    /**
     * Proposes a default "colN" name and lets the user replace it; a null or empty description
     * read back after setVisible falls back to the default.
     */
    void addColumn() {
        // Default the name
        String default_name = new StringBuffer("col").append(getNextCounter()).toString();

        // Let the user rename the virtual column
        DescriptionDialog dlg = new DescriptionDialog(new JFrame(), LocaleBundle.string("Column Name"));
        dlg.setDescription(default_name);
        dlg.pack();
        dlg.setVisible(true);
        String col_name = (dlg.getDescription() == null ||
                           dlg.getDescription().length() == 0) ? default_name : dlg.getDescription();

        // Create a virtual column
        BaseVirtualColumn col = new BaseVirtualColumn(col_name,
                                 1003, 3, new String[0]);
        getNodeProperties().addVirtualColumn(col);
        // Points at the last entry of the list so that a later loadVirtualColumns selects it.
        currentColumnIndex = getNodeProperties().getVirtualColumns().size()-1;
    }

    /**
     * Builds a new column from the form and swaps it in for the selected one. All columns are
     * removed and re-added in their original order, with the match replaced. If no entry equals
     * the current column, the list is rebuilt unchanged.
     */
    private void currentVirtualColumnChanged() {
        // Name
        String col_name = name.getText();

        // Operation
        int col_op = JCDataConverter.virtualColumnOperationValues[operation.getSelectedIndex()];

        // Type
        int col_type = JCDataConverter.javaDataTypeValues[type.getSelectedIndex()];

        // Base columns
        String [] based_columns = new String [baseModel.getSize()];
        baseModel.copyInto(based_columns);

        // Now find the actual column selected
        String selected_virtual = (String) virtualColumns.getSelectedValue();

        BaseVirtualColumn new_col = new BaseVirtualColumn(col_name, col_type, col_op, based_columns);
        BaseVirtualColumn current_col = getNodeProperties().getVirtualColumn(selected_virtual);
        // A copy is iterated because removeAllVirtualColumns empties the node's own list.
        Vector old_list = (Vector) getNodeProperties().getVirtualColumns().clone();
        getNodeProperties().removeAllVirtualColumns();
        Enumeration e = old_list.elements();
        while (e.hasMoreElements()) {
            BaseVirtualColumn col = (BaseVirtualColumn) e.nextElement();
            getNodeProperties().addVirtualColumn(col.equals(current_col) ? new_col : col);
        }
    }

    void deleteAllColumns() {
        getNodeProperties().removeAllVirtualColumns();
    }

    /**
     * DefaultListModel.removeElement drops only the first matching name, and the virtual column is
     * then rebuilt from the form.
     */
    void deleteBasedColumn() {
        String col = (String) basedColumns.getSelectedValue();
        if (col != null && col.length() > 0) {
            baseModel.removeElement(col);
            currentVirtualColumnChanged();
        }
    }

    /**
     * Does nothing when no virtual column is selected.
     */
    void deleteColumn() {
        String selected_virtual = (String) virtualColumns.getSelectedValue();
        if (selected_virtual == null) {
            return;
        }
        BaseVirtualColumn col = getNodeProperties().getVirtualColumn(selected_virtual);
        getNodeProperties().removeVirtualColumn(col);
        // After removal the index moves to the last remaining column, or to -1 when none remain,
        // which loadVirtualColumns treats as 0.
        currentColumnIndex = getNodeProperties().getVirtualColumns().size()-1;
    }

    // ------------


    // Returns the next free number for a default "colN" column name
    int getNextCounter() {
        // Scans names starting with "col" and raises the shared counter to the highest numeric
        // suffix. Suffixes that fail to parse, such as "colA" or plain "col", count as 0. For
        // example, with counter 0 and columns "col2", "col7" and "total", counter becomes 7 and 8
        // is returned.
        Enumeration e = getNodeProperties().getVirtualColumns().elements();
        while (e.hasMoreElements()) {
            BaseVirtualColumn col = (BaseVirtualColumn) e.nextElement();
            if (col.getColumnName().startsWith("col")) {
                String count = col.getColumnName().substring(new String("col").length());
                int c = 0;
                try {
                    c = Integer.valueOf(count).intValue();
                } catch (Exception e1) {
                }
                counter = Math.max(counter, c);
            }
        }
        return ++counter;
    }

    /**
    * Initializes the custom controls.
    */
    public void init(){
        // Puts the editing form, base-column box and Set/Modify button in the center, the virtual
        // list on the west and the Add, Delete and Clear buttons on the south.
        setLayout(new BorderLayout());

        // Virtual panel on the west
        ///////////////////////////
        virtualColumns = new JList(virtualModel);

        JLabel lbl_column_name = new JLabel(LocaleBundle.string("Column Name"));
        JLabel lbl_column_type = new JLabel(LocaleBundle.string("Column Type"));
        JLabel lbl_operation = new JLabel(LocaleBundle.string("Operation"));

        name = new JTextField("", 30);
        type = new JComboBox();
        operation = new JComboBox();

	btnAdd = new JButton(LocaleBundle.string("Add"));
	btnDelete = new JButton(LocaleBundle.string("Delete"));
	btnClear = new JButton(LocaleBundle.string("Clear"));
	btnSet = new JButton(LocaleBundle.string("Set/Modify"));

        JPanel virtual_panel = new JPanel();
        JPanel virtual_button_panel = new JPanel();

        // Based columns
        ////////////////
        basedColumns = new JList(baseModel);
        basedColumnChoices = new JComboBox();

	btnAddBasedColumn = new JButton(LocaleBundle.string("Add"));
	btnDeleteBasedColumn = new JButton(LocaleBundle.string("Delete"));

        JPanel button_panel = new JPanel();

        JPanel based = new JPanel();

        // Main panel layout
        ////////////////////
        JPanel set_panel = new JPanel();
        JPanel field_panel = new JPanel(); // field panel
        JPanel main_panel = new JPanel();

        // virtual panel
        virtual_panel.setLayout(new BorderLayout());

        virtual_button_panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5,0,5,5);
        virtual_button_panel.add(btnAdd, c);
        virtual_button_panel.add(btnDelete, c);
        // Weight on the last button gives it the spare width, and with the WEST anchor this keeps
        // all three buttons packed to the left.
        c.weightx = 5;
        virtual_button_panel.add(btnClear, c);

        // virtual columns list
        virtual_panel.add(new JScrollPane(virtualColumns), BorderLayout.CENTER);

        // Based columns
        ////////////////

        // 1. Box containing scrollable based selections
        JPanel box = new JPanel();
        box.setBorder(new TitledBorder(LocaleBundle.string("Based Columns")));
        box.setLayout(new BorderLayout());

        // 2. buttons to be set on the right of the scrollable list
        button_panel.setLayout(new GridBagLayout());
        // Fresh constraints stack the two buttons in rows 1 and 2. The weighty on the lower row
        // absorbs spare height, so the NORTH anchor keeps both at the top.
        c = new GridBagConstraints();
        c.insets = new Insets(0,5,5,5);
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 1;
        button_panel.add(btnAddBasedColumn, c);
        c.gridy = 2;
        c.weighty = 5;
        button_panel.add(btnDeleteBasedColumn, c);

        // 3. interior panel
        based.setLayout(new BorderLayout());
        based.add(new JScrollPane(basedColumns), BorderLayout.CENTER);
        based.add(basedColumnChoices, BorderLayout.SOUTH);

        // 4. add to the box
        box.add(based, BorderLayout.CENTER);
        box.add(button_panel, BorderLayout.EAST);

        // Add the list strings
        for(int i=0; i< JCDataConverter.virtualColumnOperationStrings.length; i++)
            operation.addItem( JCDataConverter.virtualColumnOperationStrings[i]);

        for(int i=0; i< JCDataConverter.javaDataTypeStrings.length; i++)
            type.addItem( JCDataConverter.javaDataTypeStrings[i]);

        // Field panel and its key/value fields
        JCAlignLayout layout = new JCAlignLayout();
        field_panel.setLayout(layout);
        field_panel.add(lbl_column_name);
        field_panel.add(name);
        layout.setResizeWidth(name, true);
        field_panel.add(lbl_column_type);
        field_panel.add(type);
        layout.setResizeWidth(type, true);
        field_panel.add(lbl_operation);
        field_panel.add(operation);
        layout.setResizeWidth(operation, true);

        // set/modify button
        set_panel.setLayout(new GridBagLayout());
        // The weight and WEST anchor keep Set/Modify at the left edge.
        c = new GridBagConstraints();
        c.insets = new Insets(5,5,5,5);
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 5;
        set_panel.add(btnSet, c);

        // main panel
        main_panel.setLayout(new BorderLayout());
        main_panel.add(field_panel, BorderLayout.NORTH);
        main_panel.add(box, BorderLayout.CENTER);
        main_panel.add(set_panel, BorderLayout.SOUTH);

        // Assemble everything
        add(main_panel, BorderLayout.CENTER);
        add(virtual_panel, BorderLayout.WEST);
        add(virtual_button_panel, BorderLayout.SOUTH);


        // Event handling
        /////////////////

        // Add buttons
        btnAdd.addActionListener(this);
        btnDelete.addActionListener(this);
        btnClear.addActionListener(this);

        name.addActionListener(this);
        type.addItemListener(this);
        operation.addItemListener(this);

		basedColumnChoices.addItemListener(this);
        btnAddBasedColumn.addActionListener(this);
        btnDeleteBasedColumn.addActionListener(this);
        btnSet.addActionListener(this);

        // Events with getValueIsAdjusting set are skipped, so the form is refreshed once per
        // settled selection.
        virtualColumns.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Ignore extra messages.
                    if (isInitializing()) {
                        return;
                    }
                    if (e.getValueIsAdjusting()) return;

                    showSelectedVirtualColumn();
                    updateAccess();
                }
            });

        // A base-list selection only affects whether its Delete button is enabled.
        basedColumns.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Ignore extra messages.
                    if (isInitializing()) {
                        return;
                    }
                    updateAccess();
                }
            });


    }

    /**
     * Nothing is written here, so type and operation changes reach the node only when Set/Modify
     * is pressed.
     */
    public void itemStateChanged(ItemEvent e){
        if (isInitializing()) {
            return;
        }
        if (getNodeProperties() == null) {
            return;
        }
    }


    //---------------------------------------------------


    private void loadBasedColumnChoices() {
        // Lists every metadata column identifier except the selected virtual column's own name;
        // with no selection the combo stays empty. A failing column count is treated as 0, and a
        // column whose identifier fails is skipped after its stack trace is printed.
        if (basedColumnChoices.getItemCount() > 0) {
            basedColumnChoices.removeAllItems();
        }

        if (mdata != null) {
            String virtual_col = (String) virtualColumns.getSelectedValue();
            int num_of_cols = 0;
            try {
                num_of_cols = mdata.getColumnCount();
            } catch (Exception ex) { ex.printStackTrace(); }
            for (int i=0; i< num_of_cols; i++) {
                try {
					if ((virtual_col != null) && (!mdata.getColumnIdentifier(i).equals(virtual_col))) {
                        basedColumnChoices.addItem(mdata.getColumnIdentifier(i));
                    }
                } catch (Exception ex) { ex.printStackTrace(); }
            }
        }
    }

    /**
     * Rebuilds the names from the node and selects currentColumnIndex, or 0 when it is -1. JList
     * ignores an index at or past the list size.
     */
    private void loadVirtualColumns() {
        virtualModel.removeAllElements();
        Enumeration e = getNodeProperties().getVirtualColumns().elements();
        while (e.hasMoreElements()) {
            BaseVirtualColumn col = (BaseVirtualColumn) e.nextElement();
            virtualModel.addElement(col.getColumnName());
        }
        if (virtualModel.getSize() > 0) {
            virtualColumns.setSelectedIndex(Math.max(0, currentColumnIndex));
        }
    }


    /**
    * Sets the meta data for this node.
    * @param comp the meta data for the custom control.
    */
    public void setNodeProperties(NodeProperties comp) {
        // The list is loaded first so loadBasedColumnChoices can exclude the selected name.
        // showSelectedVirtualColumn is called explicitly because reselecting an unchanged index
        // fires no selection event.
        loadVirtualColumns();

        // Create the tree and the lists
        tree = null;
        // Both are reset so stale metadata is not kept when meta returns no tree.
        mdata = null;
        tree = meta.getMetaDataTree();

        if (tree != null) {
            mdata = meta.getMetaData(comp, meta.getModelTreeRoot(), (DataSourceTreeNode) tree.getRoot());
        }
        loadBasedColumnChoices();

        updateAccess();
        showSelectedVirtualColumn();
    }

    // Shows the properties of the selected virtual column
    private void showSelectedVirtualColumn() {
        // Clean
        name.setText("");
        // The form is cleared first, so no selection or an unknown name leaves it empty;
        // currentColumnIndex becomes -1 when nothing is selected.
        baseModel.removeAllElements();

        String selected_virtual = (String) virtualColumns.getSelectedValue();
        virtualModel.getSize();
        currentColumnIndex = virtualColumns.getSelectedIndex();
        if (selected_virtual == null) {
            return;
        }
        BaseVirtualColumn col = getNodeProperties().getVirtualColumn(selected_virtual);
        if (col == null) {
            return;
        }

        // Name
        name.setText(col.getColumnName());

        // Type
        new JCTypeConverter();
        // Finds the array position of the column's type, remembering the position holding 1003 as
        // a fallback. The break stops at the first match, so the fallback applies only when it
        // appears before that point or when no match exists. If neither is found, -1 clears the
        // combo's selection.
        int index = -1;
        int default_index = -1;
        for (int i=0; i< JCDataConverter.javaDataTypeValues.length; i++) {
            if (JCDataConverter.javaDataTypeValues[i] == 1003) {  // Set String as default
                default_index = i;
            }
            if (col.getColumnType() == JCDataConverter.javaDataTypeValues[i]) {
                index = i;
                break;
            }
        }
        type.setSelectedIndex(index == -1 ? default_index : index);

        // Operation
        index = -1;
        default_index = -1;
        for (int i=0; i< JCDataConverter.virtualColumnOperationValues.length; i++) {
            if (JCDataConverter.virtualColumnOperationValues[i] == 3) {
                default_index = i;
            }
            if (col.getOperation() == JCDataConverter.virtualColumnOperationValues[i]) {
                index = i;
                break;
            }
        }
        operation.setSelectedIndex(index == -1 ? default_index : index);

        // Base columns
        baseModel.removeAllElements();
        for (int i=0; i< col.getColumns().length; i++) {
             baseModel.addElement(col.getColumns()[i]);
        }

        // Reloaded so the newly selected column's own name is left out of the choices.
        loadBasedColumnChoices();
    }

    //-------------------------------------------------

    // Updates the access for the controls and fields.
    private void updateAccess() {
        // Form controls need a selected virtual column, base-column Delete also needs a selected
        // base column, and Delete and Clear need a non-empty list; Add and Set/Modify are not
        // changed here.
        String selected_virtual = (String) virtualColumns.getSelectedValue();
        String selected_base = (String) basedColumns.getSelectedValue();
        int size = virtualModel.getSize();

        name.setEnabled(selected_virtual != null);
        type.setEnabled(selected_virtual != null);
        operation.setEnabled(selected_virtual != null);
        basedColumns.setEnabled(selected_virtual != null);
        basedColumnChoices.setEnabled(selected_virtual != null);
        btnAddBasedColumn.setEnabled(selected_virtual != null);
        btnDeleteBasedColumn.setEnabled(selected_virtual != null && selected_base != null);
        btnDelete.setEnabled(size > 0);
        btnClear.setEnabled(size > 0);
    }
}
