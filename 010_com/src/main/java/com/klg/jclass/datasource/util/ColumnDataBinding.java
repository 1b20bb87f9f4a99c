/*
 * Extends DataBinding so that a binding also names one column of the bound table, keeping that
 * column's name and the Java type the binding model reports for it. Every route to a binding ends
 * in setDataBinding(BindingModel, String), which records the column between the base class's begin
 * and end steps. The path-string form walks the meta data tree from the root and treats the last
 * token as the column, so it reads back the string that getDataBinding builds.
 */
package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Component;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.tree.TreeModel;

/** ColumnDataBinding implements column data binding behavior. */
public abstract class ColumnDataBinding extends DataBinding {

    /**
     * Stays -1 until a non-null column is bound, and keeps its old value when a later call passes
     * a null column.
     */
    protected int column_type = -1;
    protected String column_name = "";

    public ColumnDataBinding(Component the_component) {
	super(the_component);
    }

    public ColumnDataBinding(Component the_component,
			     BindingModel the_binding,
			     String the_column) {
	super(the_component);
	setDataBinding(the_binding, the_column);
    }

    /**
     * The column is appended only when a model path exists. For example, "Sales:Orders" with
     * column NAME becomes "Sales:Orders|NAME". The raw string kept at design time without data
     * already ends with the column and is returned as it is.
     */
    public String getDataBinding() {
	String binding = super.getDataBinding();
	if (!binding.equals("") && isDataAvailable()) {
	    binding += "|"+column_name;
	}
	return binding;
    }

    public boolean isColumnEditable() {
        return isDataAvailable()
            && isColumnEditable(column_name);
    }
    
    public void setDataBinding(BindingModel the_binding, String the_column) {
	setDataBindingInternalBegin(the_binding);
	column_name = the_column;
	// With no binding, the end step is skipped and the component is marked as having no data
	// directly.
	if (binding == null) {
	    setDataAvailable(false);
	    return;
	}
	if (the_column != null) {
	    column_type = the_binding.getJavaColumnType(the_column);
	}
	setDataBindingInternalEnd();
    }
    
    public void setDataBinding(DataModel dm,
                               MetaDataModel tnode,
                               String column_name) {
        BindingModel b = null;
        if (dm != null) {
            b = (tnode == null)
                
                ? ((MetaDataModel)(dm.getMetaDataTree().getRoot())).
                    getBinding()
                : tnode.getBinding();
        }
        setDataBinding(b, column_name);
    }

    public void setDataBinding(DataModel dataModel,
				String meta_description) {
	TreeModel tree_model = dataModel.getMetaDataTree();
	MetaDataModel meta = (MetaDataModel)tree_model.getRoot();
	StringTokenizer st =
	    new StringTokenizer(meta_description, PATH_DELIMITER); 
	
	// Stays null when the path has only one token, so the root is bound with no column.
	String column_name = null;
	if (st.hasMoreTokens()) {
	    String node_description = st.nextToken();
	    // The first token names the root and is skipped, the last token becomes the column, and
	    // each token in between selects a child by its description. For Orders|Items|QTY, Items is
	    // matched under the root and QTY is the column. A token that matches no child leaves the
	    // walk on the current node.
	    for (;st.hasMoreTokens();) {
		node_description = st.nextToken();
		if (!st.hasMoreTokens()) {
		    column_name = node_description;
		    break;
		}
		Enumeration e = meta.children();
		while (e.hasMoreElements()) {
		    MetaDataModel node = (MetaDataModel)e.nextElement();
		    if (node_description.compareTo
			(node.getDescription()) == 0) {
			meta = node;
			break;
		    }
		}
	    }
	}
	setDataBinding(meta.getBinding(), column_name);
    }
}
