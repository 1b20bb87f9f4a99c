/*
 * Connects an RwiElementsComponent's property sets to a Swing table. The model registers as the
 * component's listener; each update of the component fires a change, and the model then takes the
 * new sets on the event thread and redraws all rows. Each cell reads or writes the matching
 * visible property.
 */
package com.cyrenia.openapi.ide.inspector.util.table;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * A table model with one row per element of an RwiElementsComponent and one column per
 * visible property of the element's property set.
 */
public class RwiElementsTableModel extends PropertyTableModelBase implements PropertyChangeListener {

    private RwiElementsComponent myComponent;
    /**
     * Rows index this array, which is replaced only in synchronizeProperties, so the row count
     * stays fixed between data-change events.
     */
    private IdeInspectorPropertySetComponent[] mySets;

    public RwiElementsTableModel(RwiElementsComponent component) {
        myComponent = component;
        mySets = component.getRwiElementsPropertySets();
        component.addPropertyChangeListener(this);
    }

    /**
     * Takes the property sets of the component again and redraws the table's rows; its columns
     * stay those of the column model each table is given.
     */
    public void synchronizeProperties() {
        mySets = myComponent.getRwiElementsPropertySets();
        fireTableDataChanged();
    }

    public void propertyChange(PropertyChangeEvent e) {
        // The adder button runs the component's update on the command thread, so the table refresh
        // is moved to the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                synchronizeProperties();
            }
        });
    }

    public int getRowCount() {
        return mySets.length;
    }

    public int getColumnCount() {
        // Columns come from the first row only, so no rows means no columns; a row with fewer
        // visible properties shows null in the extra cells.
        return mySets.length == 0 ? 0 : mySets[0].getVisibleProperties().length;
    }

    public IdeInspectorProperty getInspectorProperty(int row, int column) {
        if (row < 0 || row >= mySets.length) {
            return null;
        }
        IdeInspectorProperty[] properties = mySets[row].getVisibleProperties();
        return column >= 0 && column < properties.length ? properties[column] : null;
    }

    public Object getValueAt(int row, int column) {
        IdeInspectorProperty property = getInspectorProperty(row, column);
        return property == null ? null : property.getValue();
    }

    public boolean isCellEditable(int row, int column) {
        IdeInspectorProperty property = getInspectorProperty(row, column);
        return property != null && property.isWritable();
    }

    public void setValueAt(Object value, int row, int column) {
        IdeInspectorProperty property = getInspectorProperty(row, column);
        // A value the property refuses leaves the cell as it was, and no update is fired.
        if (property != null && property.canSetValue(value)) {
            property.setValue(value);
            fireTableCellUpdated(row, column);
        }
    }
}
