/*
 * Single-column layout for the create-methods table. Model column 0 shows the method signature
 * with the shared editor and white renderer, matching the one property CreateComponent adds per
 * row.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class CreateColumnModel
      extends DefaultTableColumnModel {
    public CreateColumnModel() {
      TableColumn col = new TableColumn(0);
      col.setHeaderValue(COL_NAME);
      col.setPreferredWidth(150);
      col.setCellEditor(new PropertyValueEditor());
      col.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
      addColumn(col);
    }

    /**
     * Set by its initializer before the constructor body reads it.
     */
    private String COL_NAME = "Method signature";
  }
