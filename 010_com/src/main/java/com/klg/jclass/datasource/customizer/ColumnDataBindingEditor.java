package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.MetaDataModel;

import javax.swing.tree.MutableTreeNode;

/** 
* This is a specific DataBindingEditor for configuring the list 
* of ColumnDataSources.  It behaves slightly differently than a
* standard DataBindingEditor in that you cannot add and remove 
* ColumnDataSources from this dialog - you can only select the
* ColumnDataSources that appear in the ColumnListEditor.
*
*@see com.klg.jclass.datasource.beans.JCColumnDataSource
*@see com.klg.jclass.datasource.beans.JCColumnDataSourceModel
*/
public class ColumnDataBindingEditor extends DataBindingEditor
{
    public ColumnDataBindingEditor() {
	super(false, true);
    }
    /**
     * Adds one leaf per column after the base class children, in column-index order.
     */
    protected void addChildren(MutableTreeNode parent, 
			       MetaDataModel        metaDataModel)
    {
        super.addChildren(parent, metaDataModel);

	int                   num_columns;

	num_columns = 0;
	try {
	    num_columns = metaDataModel.getColumnCount();
	} catch (DataModelException err) {
	    // If the column count cannot be read, no column nodes are added.
	    return;
	}

	for (int i = 0; i < num_columns; i++) {
	    String                column;
	    try {
		column = metaDataModel.getColumnIdentifier(i);
	    } catch (DataModelException err) {
		// A column whose identifier cannot be read is skipped, and the rest are still added.
		continue;
	    }
	    EditorTreeNode        newItem;
	    newItem = new EditorTreeNode(column);
	    parent.insert(newItem, parent.getChildCount());
	}
    }
    /**
     * True if the base class has children or the model has at least one column.
     */
    protected boolean hasChildren(MetaDataModel metaDataModel) {
	try {
	    return (super.hasChildren(metaDataModel) || metaDataModel.getColumnCount()!=0);
	} catch (DataModelException err) {
	    // If the column count cannot be read, only the base class answer is used.
	    return super.hasChildren(metaDataModel);
	}
    }
}
