/*
 * Table model whose subclasses map each cell to an inspector property; the editor and type lookups
 * go through that mapping.
 */
package com.cyrenia.openapi.ide.inspector.util.table;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;

import java.beans.PropertyEditor;

import javax.swing.table.AbstractTableModel;

public abstract class PropertyTableModelBase extends AbstractTableModel {
    public abstract IdeInspectorProperty getInspectorProperty(int row, int column);


    public PropertyEditor getPropertyEditor(int row, int column) {
        // Only call this for cells that have a property; PropertyTableModel gives null for columns
        // other than the value column, and the call would then fail.
        IdeInspectorProperty inspectorProperty = getInspectorProperty(row, column);

        return inspectorProperty.getPropertyEditor();
    }

    public Class getPropertyType(int row, int column) {
        IdeInspectorProperty inspectorProperty = getInspectorProperty(row, column);

        return inspectorProperty.getValueType();
    }
}
