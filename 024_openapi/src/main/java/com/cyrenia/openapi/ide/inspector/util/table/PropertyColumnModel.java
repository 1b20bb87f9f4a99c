/*
 * Builds the inspector's two fixed columns: column 0 draws property names with a new
 * PropertyNameRenderer, and column 1 draws values with the shared PropertyValueRenderer and edits
 * them with a new PropertyValueEditor.
 */
package com.cyrenia.openapi.ide.inspector.util.table;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/** Defines the column layout for the inspector: a name column and a
 value column.
*/

public class PropertyColumnModel extends DefaultTableColumnModel {
    private static final String COL_LABEL_NAME  = "Name" ;
    private static final String COL_LABEL_VALUE = "Value";

    public PropertyColumnModel() {
        super();

        TableColumn column = null;
        // Model index 0 is the name column and index 1 below is the value column, which is
        // PropertyTableModel's default.
        column = new TableColumn(0);

        column.setHeaderValue(COL_LABEL_NAME);
        column.setPreferredWidth(120);
        column.setMinWidth(100);
        column.setCellRenderer(new PropertyNameRenderer());
        
        addColumn(column);

        column = new TableColumn(1);

        column.setHeaderValue(COL_LABEL_VALUE);
        column.setPreferredWidth(240);
        column.setCellEditor(new PropertyValueEditor());
        column.setCellRenderer(PropertyValueRenderer.INSTANCE);
        
        addColumn(column);

        return ;
    }
}
