package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Six columns for EJB reference rows, in the order of the properties EJBReferencesComponent
 * gives each row: name, ejb-ref-name, type, remote and home interface, ejb-link.
 */
class EJBReferencesColumnModel extends DefaultTableColumnModel {
  private String[] NAMES = {"name", "ejb-ref-name", "ejb-ref-type", "remote", "home", "ejb-link"};
  private int[] WIDTHS = {120, 90, 70, 100, 100, 80};

  public EJBReferencesColumnModel() {
    for (int i = 0; i < NAMES.length; i++) {
      TableColumn tc = new TableColumn(i);
      tc.setHeaderValue(NAMES[i]);
      tc.setPreferredWidth(WIDTHS[i]);
      tc.setCellEditor(new PropertyValueEditor());
      tc.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
      addColumn(tc);
    }
  }
}
