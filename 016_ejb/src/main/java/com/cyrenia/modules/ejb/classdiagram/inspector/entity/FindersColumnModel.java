/*
 * Sets up three fixed table columns for finder methods, holding the signature, the multiple flag
 * and the finder query, mapped in order to model columns 0, 1 and 2. Each column gets its own
 * PropertyValueEditor instance and shares the white PropertyValueRenderer.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.entity;

import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class FindersColumnModel extends DefaultTableColumnModel {
    public FindersColumnModel() {
        // The signature column is the widest, preferring 250 pixels and never shrinking below 150;
        // the other two columns set no minimum.
        TableColumn column = new TableColumn(0);
        column.setHeaderValue(SIGNATURE);
        column.setPreferredWidth(250);
        column.setMinWidth(150);
        column.setCellEditor(new PropertyValueEditor());
        column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        addColumn(column);

        column = new TableColumn(1);
        column.setHeaderValue(MULTI);
        column.setPreferredWidth(80);
        column.setCellEditor(new PropertyValueEditor());
        column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        addColumn(column);

        column = new TableColumn(2);
        column.setHeaderValue(FINDER_QUERY);
        column.setPreferredWidth(100);
        column.setCellEditor(new PropertyValueEditor());
        column.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        addColumn(column);
    }

    /**
     * Instance field initializers run before the constructor body, so these headers are already
     * set when the columns are built even though they are declared afterwards.
     */
    private String SIGNATURE = "signature";
    private String MULTI = "multi";
    private String FINDER_QUERY = "finder query";
}
