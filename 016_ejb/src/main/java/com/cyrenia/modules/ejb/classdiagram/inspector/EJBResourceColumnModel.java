/*
 * Defines the five columns of the resource reference table, mapped by model index 0 to 4 onto the
 * table model's columns. Every column gets its own new PropertyValueEditor and shares the single
 * white PropertyValueRenderer. Only the name column is capped in width.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class EJBResourceColumnModel extends DefaultTableColumnModel {
  private String NAME = "name";
  private String RES_TYPE = "res-ref-name";
  private String RES_JNDI_NAME = "res-jndi-name";
  private String TYPE = "resource ref type";
  private String AUTH = "resource ref auth";

  public EJBResourceColumnModel() {
    // The name column may grow to at most 120 pixels, while the others only set a preferred width.
    // The preferred widths add up to 120 + 70 + 70 + 100 + 100 = 460.
    TableColumn tc = new TableColumn(0);
    tc.setHeaderValue(NAME);
    tc.setPreferredWidth(120);
    tc.setMaxWidth(120);
    tc.setCellEditor(new PropertyValueEditor());
    tc.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
    addColumn(tc);

    // Columns 1 and 2 get a preferred width of 70 and no maximum, so Swing's default unbounded
    // maximum lets them widen with the table.
    tc = new TableColumn(1);
    tc.setHeaderValue(RES_TYPE);
    tc.setPreferredWidth(70);
    tc.setCellEditor(new PropertyValueEditor());
    tc.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
    addColumn(tc);

    tc = new TableColumn(2);
    tc.setHeaderValue(RES_JNDI_NAME);
    tc.setPreferredWidth(70);
    tc.setCellEditor(new PropertyValueEditor());
    tc.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
    addColumn(tc);

    tc = new TableColumn(3);
    tc.setHeaderValue(TYPE);
    tc.setPreferredWidth(100);
    tc.setCellEditor(new PropertyValueEditor());
    tc.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
    addColumn(tc);
 
    tc = new TableColumn(4);
    tc.setHeaderValue(AUTH);
    tc.setPreferredWidth(100);
    tc.setCellEditor(new PropertyValueEditor());
    tc.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
    addColumn(tc);

  }
}
