package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.Binding;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.util.ColumnMap;

import java.util.Enumeration;

/**
 * A Binding connects a user interface presentation component to a
 * collection of tabular data. Multiple Bindings may be chained together
 * to form a master/detail data relationship.
 *
 * @see Binding
 */

public class JDBCBinding extends Binding {

   final static long serialVersionUID = -920646318559618093L;
  
  /**
   * Constructs a Binding with a specified model.
   * @param tree DataModel acting as the root tree structure.
   */
  public JDBCBinding(DataModel tree)
  {
    super(tree);	
  }

    /**
     * Root binding: a new tree is created and the MetaData is opened at once.
     */
    public JDBCBinding(DataTableConnection cx, String sqlstatement) throws DataModelException 
    {
	super(new TreeData());
	metaDataModel = new MetaData(dataModel, cx, sqlstatement);
	metaDataModel.setBinding(this);
	((MetaData)metaDataModel).open();
    }

  /**
   * Child binding: it shares the parent's data model and sets the statement but does not open it.
   * The public constructors add join columns first and then call open(), which builds the WHERE
   * clause from them.
   */
  protected JDBCBinding(DataTableConnection cx, String sqlstatement, Binding binding) throws DataModelException
  {
    super(binding);	
    dataModel = binding.getDataModel();

    metaDataModel = new MetaData(binding.getDataModel(),
				 binding.getMetaDataModel(),
				 cx);
    metaDataModel.setBinding(this);
	dataModel.addDataModelListener(eventListener);
	((MetaData)metaDataModel).setStatement(sqlstatement);
  }

    public JDBCBinding(DataTableConnection cx, String sqlstatement, Binding binding, String[] joinColumns) throws DataModelException {	
	this(cx, sqlstatement, binding);
	for(int i=0; i<joinColumns.length; i++) {
	    // The same name is used for both the child and the parent column.
	    addJoinColumn(joinColumns[i], joinColumns[i]);
	}
	open();
    }
    
    /**
     * @param joinColumns an array of String[2] where name1 is the child column name and name2 is the parent column name
     */
    public JDBCBinding(DataTableConnection cx, String sqlstatement, Binding binding, String[][] joinColumns) throws DataModelException {	
	this(cx, sqlstatement, binding);
	for(int i=0; i<joinColumns.length; i++) {
	    // Each pair is {child, parent}.
	    addJoinColumn(joinColumns[i][0], joinColumns[i][1]);
	}
	open();
    }

    /**
     * @see MetaData 
     */
    public void addJoinColumn(String childColumn, String parentColumn) {
	((MetaData)metaDataModel).joinOnParentColumn(parentColumn, childColumn);
    }

    public String getQuery() {
	return ((MetaData)metaDataModel).getStatement();
    }

    /**
     * Builds the join where clause from the join columns and opens the MetaData.
     */
    public void open() throws DataModelException 
    {
	    // Join columns a.x and b.y give " WHERE a.x = ?  AND b.y = ? ". With no join columns, "
	    // WHERE " is left alone. materializeTable binds the placeholders in join order.
	    StringBuffer whereClause = new StringBuffer(" WHERE ");
		
	    Enumeration children = ((MetaData)metaDataModel).getJoinColumns().elements();
	    boolean wcIsNotTheFirst = false;
	    while (children.hasMoreElements()) {
		if (wcIsNotTheFirst)//is not the first
		    {
			whereClause.append(" AND ");
		    }
		
		else {
		    wcIsNotTheFirst = true;
		}
		// this a parent/child join
	
		ColumnMap cm = (ColumnMap) children.nextElement();
		
		// the rhs of the join
		whereClause.append(cm.getChildColumn());
		
		whereClause.append(" = ? ");
	    }

	    ((MetaData)metaDataModel).setWhereClause(whereClause.toString());
	    ((MetaData)metaDataModel).open();
    }

    public void setDataModel(DataModel dataSource) {
	this.dataModel = dataSource;
    }
}
