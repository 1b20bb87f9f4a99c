/*
 * Builds the column layout for the business-method table. There are three columns: method
 * signature, exposure in the Remote interface and transaction attribute. Each uses a new
 * PropertyValueEditor and the white renderer. A fourth isolation-level column is added when the
 * app server specification reads "1.0". Model indices 0 to 3 follow the order in which
 * BusinessMethodsComponent adds the four properties for each row.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class BusinessColumnModel
    extends DefaultTableColumnModel {
  public BusinessColumnModel() {
    TableColumn col = new TableColumn(0);

    col.setHeaderValue(COL_NAME);
    col.setPreferredWidth(150);
    col.setCellEditor(new PropertyValueEditor());
    col.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);

    addColumn(col);

    col = new TableColumn(1);

    col.setHeaderValue(EXPOSE);
    col.setPreferredWidth(100);
    col.setCellEditor(new PropertyValueEditor());
    col.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);

    addColumn(col);

    col = new TableColumn(2);

    col.setHeaderValue(TRANSACTION);
    col.setPreferredWidth(150);
    col.setCellEditor(new PropertyValueEditor());
    col.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);

    addColumn(col);

    // the isolation level column is shown only for EJB 1.0
    if ("1.0".equals(EjbPropertiesUtil.getAppServerSpecification())) {
      // Index 3 matches the isolation-level property, the fourth one added per row. On other
      // specifications that property is still built but has no column to show it.
      col = new TableColumn(3);

      col.setHeaderValue(ISOLATION);
      col.setPreferredWidth(150);
      col.setCellEditor(new PropertyValueEditor());
      col.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);

      addColumn(col);
    }
  }

  /**
   * Instance field initializers run before the constructor body, so these header strings are
   * already set when the columns above read them.
   */
  private String COL_NAME = "method signature";
  private String EXPOSE = "expose in Remote interface";
  private String TRANSACTION = "transaction attribute";
  private String ISOLATION = "isolation level";

}
