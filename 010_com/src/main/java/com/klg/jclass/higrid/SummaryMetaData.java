/*
 * Describes the columns of one summary row as an ordered Vector of SummaryColumn objects, plus a
 * Hashtable from each column identifier to its position. numColumns is kept equal to the vector's
 * size by every method that changes the columns. appendColumn adds one mapping, while inserts,
 * removals and setupSumaryColumns rebuild the whole map because positions shift. Apart from column
 * lookup, data type and metaID, the MetaDataModel methods are empty or return fixed values.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stores summary data information, and supports a subset
 * of methods used for JClass DataSource <code>MetaDataModels</code> objects.
 */
public class SummaryMetaData extends DataSourceTreeNode implements MetaDataModel, Serializable {
    static final long serialVersionUID = -332831412824408705L;

    private int numColumns;
    private Vector columns;
    /**
     * Maps a column identifier to its Integer position; it must be rebuilt whenever positions
     * shift.
     */
    private Hashtable identifiers;
    /**
     * Holds -1 until setMetaID is called, and clear resets it to -1. SummaryColumn constructors
     * copy it as the column's table.
     */
    private int metaID;

    /**
    * Creates an empty <code>SummaryMetaData</code> object with no columns defined.
    */
    public SummaryMetaData() {
        super(null);
        init();
    }
    
    public void addColumn(ColumnModel column) {
    }

    /**
    * Appends a summary column to the end of the summary column list.
    */
    public void appendColumn(SummaryColumn sc) {
        // Appending shifts no positions, so only the new mapping is added. A duplicate identifier
        // replaces the old mapping with the new position.
        columns.addElement(sc);
        identifiers.put(sc.getIdentifier(), new Integer(numColumns));
        numColumns++;
    }
    
    public void clear () {
        init();
    }
    
    public void commitTransaction () throws DataModelException{
    }
    
    public boolean getAutoCommit () throws DataModelException{
        return false;
    }
    
    public BindingModel getBinding () {
        return null;
    }
    
    public boolean getCacheChildren () {
        return true;
    }
    
    public SummaryColumn getColumn (String name) {
        // name is a column identifier, not a display name. An unknown identifier makes
        // getColumnIndex unbox null and throw NullPointerException.
        return (SummaryColumn )columns.elementAt(getColumnIndex(name));
    }
    
    public int getColumnCount () {
        return numColumns;
    }
    
    public String getColumnIdentifier (int index) throws DataModelException{
        return ((SummaryColumn )columns.elementAt(index)).getIdentifier();
    }
    
    public int getColumnIndex (String name) {
        return ((Integer )identifiers.get(name)).intValue();
    }

    public ColumnModel getColumnObject(String s) throws DataModelException{
        return null;
    }

    public Vector getColumnObjects(){
        return null;
    }
    
    public int getCommitPolicy () {
        return 1;
    }
    
    public long getCurrentBookmark () {
        return -1;
    }
    
    public DataTableModel getCurrentDataTable () {
        return null;
    }
    
    public DataModel getDataModel () {
        return null;
    }
    
    public boolean getDeleteAllowed (String name) {
        return false;
    }
    
    public String getDescription () {
        return null;
    }
    
    public boolean getInsertAllowed (String name) {
        return false;
    }
    
    public int getJavaColumnType (String name) throws DataModelException{
        // With no columns, a fixed code is returned without any lookup. SummaryColumn constructors
        // pass whatever this returns through as the column's data type.
        if (numColumns == 0) {
            return 1010;
        }
        return ((SummaryColumn)(columns.elementAt(getColumnIndex(name)))).getDataType();
    }

    public int getMaxRows () {
        return -1;
    }
    
    public int getMetaID () {
        return metaID;
    }
    
    public Object getNativeMetaData () {
        return null;
    }
    
    public boolean getShowDeletedRows () {
        return true;
    }
    
    public Class getStoreClass () throws DataModelException{
        return null;
    }
    
    public boolean getUpdateAllowed (String name) {
        return false;
    }
    
    void init() {
        numColumns = 0;
        columns = new Vector();
        identifiers = new Hashtable();
        metaID = -1;
    }
    
    public void insertColumn (SummaryColumn sc, int index) {
        columns.insertElementAt(sc, index);
        // The count must be raised before setupIdentifiers, which maps only the first numColumns
        // entries.
        numColumns++;
        setupIdentifiers();
    }
    
    public boolean isUpdateAllowedOnColumn (String name) {
        return false;
    }
    
    public void removeColumn (int index) {
        // An out-of-range index throws from the Vector before the count changes.
        columns.removeElementAt(index);
        numColumns--;
        setupIdentifiers();
    }
    
    /**
     * numColumns is decremented only when sc was found in the list.
     */
    public void removeColumn (SummaryColumn sc) {
        // Removal uses the vector's equals search, so only the first matching entry goes.
        if (columns.removeElement(sc)) {
            numColumns--;
        }
        setupIdentifiers();
    }
    
    public void rollbackTransaction () throws DataModelException{
    }
    
    public void setAutoCommit (boolean autoCommit) throws DataModelException{
    }
    
    public void setBinding (BindingModel binding) {
    }
    
    public void setCacheChildren (boolean cacheChildren) {
    }
    
    public void setCommitPolicy (int commitPolicy) {
    }
    
    public void setCurrentBookmark (long bookmark) {
    }
    
    public void setCurrentDataTable (DataTableModel dataTable) {
    }
    
    public void setDeleteAllowed (String name, boolean arg) {
    }
    
    public void setDescription (String description) {
    }

    public void setInsertAllowed (String name, boolean arg) {
    }
    
    public void setMaxRows (int maxRows) {
    }
    
    public void setMetaID (int id) {
        metaID = id;
    }

    public void setShowDeletedRows (boolean show) {
    }
    
    public void setStoreClass (String storeClassName) throws DataModelException{
    }
    
    public void setUpdateAllowed (String name, boolean arg) {
    }
    
    protected void setupIdentifiers() {
        int i;

        // Rebuilt from scratch so that positions after an insert or removal are correct. With
        // duplicate identifiers, the later position wins.
        identifiers.clear();
        for (i = 0; i < numColumns; i++) {
            identifiers.put(((SummaryColumn )columns.elementAt(i)).getIdentifier(), new Integer(i));
        }
    }

    /**
     * Setup a set of summary columns to be referenced by this
     * <code>SummaryMetaData</code>. The vector is used as given, without
     * copying or checking, so this method should be used with caution.
     *
     * @param columns summary columns to be managed for this <code>SummaryMetaData</code>
     */
    public void setupSumaryColumns(Vector columns) {
        this.columns = columns;
        // numColumns is a snapshot of the size. Later changes made directly to the vector are
        // reflected neither here nor in the identifier map.
        numColumns = columns.size();
        setupIdentifiers();
    }
}
