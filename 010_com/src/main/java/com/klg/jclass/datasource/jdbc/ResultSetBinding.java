package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.Binding;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.TreeData;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Use this class to create a TreeModel for an already-created JDBC ResultSet object.
 * Create an instance of this class and use the
 * {@link com.klg.jclass.datasource.Binding#getTreeModel} method
 * to retrieve the generated TreeModel.
 */
public class ResultSetBinding extends Binding {
	static final long serialVersionUID = 6356453874717375331L;
	/**
	* Create a binding from databases to the TreeModel interface.
	* @param rs The resultset from which to get the TreeModel. Note that the ResultSet
	* need not contain all the Table Columns, because only those present
	* in the ResultSet will be shown as columns in the TreeModel.
	* @exception DataModelException If there is an issue accessing the database.
	*/
	public ResultSetBinding(ResultSet rs)
		throws DataModelException {

		super(new TreeData());

		// Column information comes from the result set's own metadata rather than from a parsed
		// query.
		metaDataModel = new MetaData(dataModel); // a new MetaDataModel
		metaDataModel.setBinding(this);
		int numColumns = 0;
		try {
			ResultSetMetaData rsmd = rs.getMetaData();

			((MetaData)metaDataModel).createColumnInfo(rsmd);

			// Column objects are taken to be in result-set order; each identifier is mapped to its
			// zero-based index.
			for(int i=0; i<rsmd.getColumnCount(); i++) {
				Column column = (Column)metaDataModel.getColumnObjects().elementAt(i);
				((MetaData)metaDataModel).addColumnToIdentifiers(column.getIdentifier(), i);
			}

			DataTable dtm = new DataTable(numColumns, (MetaData)metaDataModel, -1);
			int rows = 0;
			// The result set is read to the end, so the caller's cursor is left after the last
			// row.
			while(rs.next()) {
				dtm.addInternalRow(((MetaData)metaDataModel).createRowFromResultSet(rs));
			}
			((DataSourceTreeModel)dataModel.getDataTableTree()).setRoot(dtm);
		} catch(SQLException e) {
			// SQL failures are wrapped with code 107, as elsewhere in this package.
			throw new DataModelException(107, e);
		}
	}
}
