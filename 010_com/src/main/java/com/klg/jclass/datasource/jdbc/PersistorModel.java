/*
 * Declares one operation for saving the row at a bookmark, using its MetaData and table model,
 * reporting failure as DataModelException.
 */
package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataTableModel;

public interface PersistorModel {
    public void saveRow(long bookmark, MetaData metaDataModel, DataTableModel dataTableModel) throws DataModelException;
}
