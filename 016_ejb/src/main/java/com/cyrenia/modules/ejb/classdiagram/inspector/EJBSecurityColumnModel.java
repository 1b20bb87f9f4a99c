/*
 * Defines the single column of the security role reference table: model column 0, headed "name",
 * with a preferred width of 120 and no maximum. It is edited with a PropertyValueEditor and drawn
 * with the shared white renderer.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class EJBSecurityColumnModel extends DefaultTableColumnModel {
  private String NAME = "name";


  public EJBSecurityColumnModel() {
    TableColumn tc = new TableColumn(0);
    tc.setHeaderValue(NAME);
    tc.setPreferredWidth(120);
    tc.setCellEditor(new PropertyValueEditor());
    tc.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
    addColumn(tc);

  }

}
