/*
 * Defines the column layout of the fields table, whose model indices must match the order in which
 * AttributesComponent adds properties: type, name, the column name only for container-managed
 * beans, then primary key. Every column uses the same property editor and white renderer.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.entity;

import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class AttributesColumnModel extends DefaultTableColumnModel {

    private String TYPE = "type";
    private String NAME = "name";
    private String PK = "primary key";
    private String COLUMN = "column";

    /**
     * With isContainerManaged false there are three columns at model indices 0, 1 and 2, with
     * primary key at 2; with true there are four, with column name at 2 and primary key at 3.
     */
    public AttributesColumnModel(boolean isContainerManaged) {
        super();

        // Type and name always occupy model indices 0 and 1.
        TableColumn tc = new TableColumn(0);
        tc.setHeaderValue(TYPE);
        tc.setPreferredWidth(150);
        tc.setCellEditor(new com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor());
        tc.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        addColumn(tc);

        tc = new TableColumn(1);
        tc.setHeaderValue(NAME);
        tc.setPreferredWidth(150);
        tc.setCellEditor(new com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor());
        tc.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        addColumn(tc);

        // model index of the primary key column; shifts right when the column column is shown
        int colCnt = 2;

        if (isContainerManaged) {
            colCnt = 3;
            tc = new TableColumn(2);
            tc.setHeaderValue(COLUMN);
            tc.setPreferredWidth(100);
            tc.setCellEditor(new com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor());
            tc.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
            addColumn(tc);
        }

        tc = new TableColumn(colCnt);
        tc.setHeaderValue(PK);
        tc.setPreferredWidth(80);
        tc.setCellEditor(new com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor());
        tc.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
        addColumn(tc);
    }
}
