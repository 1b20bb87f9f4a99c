/*
 * Connects a component to a BindingModel and turns the model's listener callbacks into a few
 * abstract hooks that subclasses implement. Binding runs in two steps. setDataBindingInternalBegin
 * detaches from the old model and stores the new one, then setDataBindingInternalEnd registers as
 * a listener and synchronizes through checkDataTableChanged. Before-events that move or commit
 * rows can be vetoed through beforeCurrentRowChange, and most after-events re-check the current
 * table and row. A binding can also be given as a "source:root|child" string, resolved against the
 * registered data source instances and rebuilt by getDataBinding.
 */
package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.util.JCEnvironment;

import java.awt.Component;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class DataBinding implements DataModelListener, Serializable {
    /**
     * Null until bound. Many accessors below dereference it without a check, so they need a
     * binding to be set first.
     */
    protected BindingModel binding;
    protected Component component;
    /**
     * The raw binding string, stored only at design time so getDataBinding can return it while no
     * data is available.
     */
    protected String dataBinding;
    private static int DEBUG=-1;
    private static final boolean TRACE=false;
    /**
     * The last table model seen, compared by identity to tell when the binding has moved to a
     * different table.
     */
    private DataTableModel dataTableModel;
    
    /**
     * Separates node descriptions in a path, as in Orders|Items.
     */
    public static final String PATH_DELIMITER = "|";
    /**
     * Separates the data source name from the path, as in Sales:Orders|Items.
     */
    public static final String SOURCE_DELIMITER = ":";

    public DataBinding(Component the_component) {
	component = the_component;
    }
    
    /**
     * the_binding must be non-null. Its availability reaches the subclass before the binding is
     * attached.
     */
    public DataBinding(Component the_component, BindingModel the_binding) {
	component = the_component;
        setDataAvailable(the_binding.isDataAvailable());
	setDataBinding(the_binding);
    }
    
    public void afterChangeOfRowData(DataModelEvent e) {
	String column = e.getColumn();
	int index = e.getRowIndex();
        // A null or empty column means the whole row changed; otherwise only that cell is
        // refreshed.
        if (column == null || column.length()==0) {
	    rowDataChanged(index);
	} else {
	    cellDataChanged(index, column);
	}
    }

    public void afterDeleteRow(DataModelEvent e) {
	rowDeleted();
    }

    public void afterInsertRow(DataModelEvent e) {
	rowInserted();
    }

    public void afterMoveToCurrentRow(DataModelEvent e) {
	checkDataTableChanged(e);
    }

    public void afterRequeryRowAndDetails(DataModelEvent e) {
	handleCheckingAfterEvents(e);
    }

    public void afterRequeryTable(DataModelEvent e) {
	handleCheckingAfterEvents(e);
    }
    
    public void afterReset(DataModelEvent e) {
	checkDataTableChanged();
    }
    
    public void beforeCancelAll(DataModelEvent e) {
    }

    public void beforeCancelRowChanges(DataModelEvent e) {
    }
    
    public void beforeCommitAll(DataModelEvent e) {
	handleCancellingBeforeEvents(e);
    }
    
    public void beforeCommitConditional(DataModelEvent e) {
    }

    public void beforeCommitRow(DataModelEvent e) {
	handleCancellingBeforeEvents(e);
    }

    protected abstract boolean beforeCurrentRowChange();

    public void beforeDeleteRow(DataModelEvent e) {
    }

    public void beforeDeleteTable(DataModelEvent e) {
    }
    
    public void beforeEditCell(DataModelEvent e) {
    }
    
    public void beforeInsertRow(DataModelEvent e) {
    }

    public void beforeMoveToCurrentRow(DataModelEvent e) {
	handleCancellingBeforeEvents(e);
    }
    
    public void beforeRequery(DataModelEvent e) {
    }

    public void beforeReset(DataModelEvent e) {
    }

    public void beginEvents(DataModelEvent e) {
    }

    protected abstract void cellDataChanged(int index, String column);

    protected void checkDataTableChanged() {
	checkDataTableChanged(null, -1);
    }
    
    protected void checkDataTableChanged(DataModelEvent e) {
	checkDataTableChanged(e.getTable().getMetaData(), e.getRowIndex());
    }

    private void checkDataTableChanged(MetaDataModel meta, int cur_row) {
	DataTableModel tm = null;

	try {
	    // Only a different table model object triggers the availability update and tableChanged.
	    // The current row is reported on every call while data is available.
	    tm = binding.getCurrentDataTableModel(this);
	    if (tm != dataTableModel) {
		dataTableModel = tm;
		toggleDataAvailableState();
		tableChanged();
            }
	    if (binding.isDataAvailable()) {
		currentRowChanged(binding.getCurrentRowIndex());
	    }
	} catch (DataModelException ex) {
	    // Model errors go to the handler held by ExceptionManager, with the component as the
	    // client.
	    processException(ex);
	}
    }
    
    protected abstract void currentRowChanged(int index);

    /**
     * Drops the component reference and unregisters from the model. The binding field is kept, so
     * getBinding still returns it.
     */
    public void dispose() {
	component = null;
	if (binding != null) {
	    binding.removeBindingListener(this);
	}
    }
    
    public void endEvents(DataModelEvent e) {
	handleCheckingAfterEvents(e);
    }

    protected void finalize() throws Throwable {
	dispose();
    }

    public BindingModel getBinding() {
	return binding;
    }
    
    public Component getComponent() {
	return component;
    }
    
    public int getCurrentRowIndex() {
	// Returns -1 when unbound.
	return binding == null ? -1 : binding.getCurrentRowIndex();
    }

    public String getDataBinding() {
        // Walks from the bound meta data node up to the root, putting each description in front,
        // then prefixes the model name. For example, node Items under root Orders in model Sales
        // gives Sales:Orders|Items. Without data, the stored raw string is returned only at design
        // time; at run time the result is empty.
        if (binding != null && binding.isDataAvailable()) {
            String data_binding = "";
            MetaDataModel meta = binding.getMetaDataModel();
            while (meta != null) {
                data_binding = meta.getDescription() +
                    (data_binding.length() == 0 ? "" : PATH_DELIMITER) +
                    data_binding;
                meta = (MetaDataModel)meta.getParent();
            }
            data_binding = binding.getDataModel().getModelName()+
                SOURCE_DELIMITER+data_binding;
            return data_binding;
        } else if (JCEnvironment.isDesignTime()) {
        	return dataBinding == null ? "" : dataBinding;
        } else {
            return "";
        }
    }
    
    public int getJavaColumnType(String column) {
	return binding.getJavaColumnType(column);
    }
    
    public Object getNativeMetaData() {
	return binding.getMetaDataModel().getNativeMetaData();
    }
    
    public int getNumColumns() {
	return binding.getColumnCount();
    }

    public int getNumRows() {
	return binding.getRowCount();
    }
    
    public String getTableColumnLabel(int index) {
	return binding.getColumnIdentifier(index);
    }

    protected void handleCancellingBeforeEvents(DataModelEvent e) {
	// The hook is always called first. Its veto is applied only to events that can be cancelled;
	// other actions go ahead whatever it returned.
	if (!beforeCurrentRowChange() && e.isCancelable()) {
	    e.cancelProposedAction();
	}
    }
    
    protected void handleCheckingAfterEvents(DataModelEvent e) {
	checkDataTableChanged();
    }
    
    public void initialize(DataModelEvent e) {
	handleCheckingAfterEvents(e);
    }
    
    public boolean isColumnEditable(String column) {
	return binding.isColumnEditable(column);
    }
    
    public boolean isDataAvailable() {
	return binding == null ? false : binding.isDataAvailable();
    }
    
    protected void moveToBestRowAfterDelete(DataModelEvent e) {
	try {
	    binding.moveToBestRowAfterDelete(this, e);
	} catch (DataModelException ex) {
	    processException(ex);
	}
    }

    protected boolean moveToRowIndex(int index) {
	try {
	    return binding.moveToRowIndex(this, index);
	} catch (DataModelException e) {
	}
	// A DataModelException gives false here without reaching processException.
	return false;
    }
    
    public void originatorNavigateRow(DataModelEvent e) {
	// Only the binding that started the operation repositions the row, so several bindings on one
	// model don't each move it.
	if (this == e.getOriginator()) {
	    moveToBestRowAfterDelete(e);
	}
    }
    
    protected void processException(DataModelException e) {
	ExceptionManager.getHandler().processException(getComponent(), e);
    }
    
    protected abstract void rowDataChanged(int index);

    protected abstract void rowDeleted();
    
    protected abstract void rowInserted();
    
    protected abstract void setDataAvailable(boolean available);

    public void setDataBinding(BindingModel the_binding) {
	setDataBindingInternalBegin(the_binding);
	setDataBindingInternalEnd();
    }
    
    public void setDataBinding(DataModel dm, MetaDataModel tnode) {
        BindingModel b = null;
        if (dm != null) {
            b = (tnode == null)
                ? ((MetaDataModel)(dm.getMetaDataTree().getRoot())).
                    getBinding()
                : tnode.getBinding();
        }
	setDataBinding(b);
    }
    
    public void setDataBinding(DataModel dataModel, String meta_description) {
	if (dataModel == null) {
		return;
	}
	MetaDataModel meta = (MetaDataModel)dataModel.getMetaDataTree().getRoot();
	StringTokenizer st =
	    new StringTokenizer(meta_description, PATH_DELIMITER); 
	// The first token is the root's description and is skipped. Each later token selects the child
	// with that description, and a token with no match leaves the walk where it is.
	if (st.hasMoreTokens()) {
	    String node_description = st.nextToken();
	    for (;st.hasMoreTokens();) {
		node_description = st.nextToken();
		Enumeration e = meta.children();
		while (e.hasMoreElements()) {
		    MetaDataModel node = (MetaDataModel)e.nextElement();
		    if (node_description.compareTo(node.getDescription()) == 0) {
			meta = node;
			break;
		    }
		}
	    }
	}
	setDataBinding(meta.getBinding());
    }


    public void setDataBinding(String dataBinding) {
    	// Kept even when the string cannot be resolved below.
    	if (JCEnvironment.isDesignTime()) {
    		this.dataBinding = dataBinding;
    	}
    	if (dataBinding == null || 
    		dataBinding.length()==0) {
    		return;
    	}
        // The text before the first colon must equal the model name of a registered data source
        // instance. Without a colon a message is printed. With no matching source nothing changes,
        // and the old binding stays in place.
        int sourceIndex = dataBinding.indexOf(SOURCE_DELIMITER); 
        if (sourceIndex == -1) {
            System.out.println("Invalid data binding hierarchy: \""+dataBinding+"\"");
            return;
        }
        String source = dataBinding.substring(0, sourceIndex);
        DataModel model = null;
        Vector datasources = DataSourceBeanInstance.getInstances();
        for (int i=0; i<datasources.size(); i++) {
        	DataModel candidate = (DataModel)datasources.elementAt(i);
        	if(candidate !=null && candidate.getModelName()!=null &&
        		source.compareTo(candidate.getModelName()) == 0) {
        		model = candidate;
        		break; 
        	}
        }
        if(model == null) return;
        
        String path = dataBinding.substring(sourceIndex+1);
		// Goes to a subclass override of the two-argument form when one exists, such as the
		// column-aware version.
		setDataBinding (model, path);
    }
    
    public void setDataBindingInternalBegin(BindingModel the_binding) {
	// Unregisters from the previous model first, so it stops sending events to this binding.
	if (binding != null) {
	    binding.removeBindingListener(this);
	}
	binding = the_binding;
	if (binding == null) {
	    return;
	}

	try {
	    // Deleted rows are hidden unless the commit policy is 1.
	    if (binding.getMetaDataModel().getCommitPolicy() != 1)
		binding.getMetaDataModel().setShowDeletedRows(false);
	} catch (DataModelException e) {
	    processException(e);
	}
    }
    
    public void setDataBindingInternalEnd() {
	// A null binding leaves the component marked as having no data and registers no listener.
	if (binding == null) {
	    setDataAvailable(false);
	    return;
	}
	binding.addBindingListener(this);
	// Synchronizes at once. Because dataTableModel starts null, any non-null table model triggers
	// tableChanged on the first check.
	checkDataTableChanged();
    }
    
    protected abstract void tableChanged();

    protected void toggleDataAvailableState() {
	// Copies the model's current availability to the subclass rather than inverting the present
	// state.
	setDataAvailable(binding.isDataAvailable());
    }
}
