/*
 * Serves the values shown in a HiGrid's footer, before-details and after-details summary rows,
 * computing them on demand and caching them. getResultData picks the summary row index from the
 * row format and finds the SummaryColumn in that row's SummaryMetaData. It then returns one of
 * three things: the label, a value read from the ancestor row node bound to the column's data
 * source, or the result of an aggregate run over the row tree by aggregateRowNode. Results are
 * kept per summary row in a Vector of SummaryData, reached through a Hashtable of cache keys.
 * resetSummaryDataTables(false) marks every entry stale, so the next lookup recomputes the value
 * and compares it with the old one.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.util.JCEnvironment;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Provides cached data to the <code>HiGrid</code> for use when managing
 * summary rows and columns data. In particular, it provides
 * optimized caching behaviour of aggregate data.
 */
public class SummaryDataTable extends DataSourceTreeNode implements DataTableModel {
    static final long serialVersionUID = -3066187169744256335L;
    /**
     * Indexed 0 footer, 1 before details, 2 after details, matching getSummaryRow; getResultData
     * casts each entry to SummaryMetaData.
     */
    private MetaDataModel[] metaData;

    // array of Vectors of SummaryData objects, one Vector for each
    // summary row (footer, before details and after details)
    private Vector[] row;
    /**
     * Per summary row, maps a cache key from getCachedDataID to an element index in the matching
     * row Vector. Both are created together on the first setCachedData for that row.
     */
    private Hashtable[] identifiers;
    /**
     * Per summary row, the next free index in row. It equals the number of distinct cache keys
     * stored, since entries are only added or replaced in place.
     */
    private int[] numColumns;

    /**
     * Created lazily by setInternalData; initialHashtableSize sets its starting capacity.
     */
    protected Hashtable internalData;
    protected int initialHashtableSize = 5;

    /**
    * Constructs a <code>SummaryDataTable</code> instance. This is used by programmers who want
    * more control over how summary information is constructed in a <code>HiGrid</code>.
    * You can subclass it to take advantage of various features.
    */
    public SummaryDataTable(MetaDataModel footerMetaData, MetaDataModel beforeDetailsMetaData, MetaDataModel afterDetailsMetaData) {
        super(null);

        metaData = new MetaDataModel[3];
        metaData[0] = footerMetaData;
        metaData[1] = beforeDetailsMetaData;
        metaData[2] = afterDetailsMetaData;

        // Passing true builds the empty cache arrays before any lookup can dereference them.
        resetSummaryDataTables(true);
    }
    
    /**
     * Cursor navigation does nothing here, and the positional queries below return fixed values.
     */
    public void absolute(int ordinalPosition) throws DataModelException {
    }
    
    /**
     * Every addRow variant returns -1 and adds nothing.
     */
    public long addRow(DataModelListener recordView) throws DataModelException{
        return -1;
    }
    
    public long addRow(DataModelListener recordView, Object rowData) throws DataModelException{
        return -1;
    }
    
    public long addRow(DataModelListener recordView, Object rowData, int relativePosition) throws DataModelException{
        return -1;
    }
    
    public long addRow(DataModelListener recordView, Object rowData, int relativePosition, int ordinalPosition) throws DataModelException{
        return -1;
    }
    
    public void afterLast() {
    }
    
    /**
     * Walks the children of rn depth first, feeding each record-format child to the aggregate and
     * descending while nextLevel allows it. A child in state 1 is descended into directly.
     * Otherwise its runtime children are created on demand, and if it still has none it is set to
     * state 2. The loop stops as soon as done() reports true.
     */
    protected void aggregateRowNode(RowNode rn, Aggregate aggregate, HiGrid dg) {
        TreeIterator ti = rn.getIterator();

        while (ti.hasMoreElements()) {
            RowNode childRowNode = (RowNode)ti.get();

            // Children with other row formats are skipped, but the iterator still advances at the
            // bottom of the loop.
            if (childRowNode.getRowFormat() instanceof RecordFormat) {
                // first get aggregates at this level (might need aggregates
                // from an ancestor level)

                aggregate.calculate(childRowNode);

                if (aggregate.nextLevel(childRowNode)) {
                    if (childRowNode.getState() == 1) {
                        aggregateRowNode(childRowNode, aggregate, dg);
                    }
                    else {
                        if (!childRowNode.hasChildren()) {
                            try {
                                dg.getRowTree().createRuntimeChildren(childRowNode);
                            }
                            catch (Exception e) {
                                // Wrapped as unchecked, so the failure reaches the catch in
                                // getResultData, which drops the value instead of propagating it.
                                throw new RuntimeException(e);
                            }
                        }

                        if (!childRowNode.hasChildren()) {
                            childRowNode.setState((byte) 2);
                        }
                        else {
                            aggregateRowNode(childRowNode, aggregate, dg);
                        }
                    }
                }

                if (aggregate.done()) {
                    break;
                }
            }
            // Runs for every child, including skipped ones; without it the loop would keep reading
            // the same child.
            ti.nextElement();
        }
    }

    public void beforeFirst() {
    }

    public void cancelAllRowChanges(DataModelListener recordView) throws DataModelException{
    }
    
    public void cancelRowChanges(DataModelListener recordView, long bookmark) throws DataModelException{
    }

    public void clearEventQueue() {
    }
    
    public boolean commitRow(DataModelListener recordView, long modifiedRowBookmark) throws DataModelException{
        return true;
    }
    
    public void commitAll(DataModelListener recordView) throws DataModelException{
    }
    
    public void commitSubTree(DataModelListener recordView, long modifiedRowBookmark){
    }
    
    public void conditionallyCommitYourselfAndChildren(DataModelListener originator) {
    }
        
    public Object createNewRow() {
        return null; // table doesn't hold records
    }

    public DataTableModel createTable(DataModelListener callbackHandler,
                      long specifiedBookmark,TreeNode parent) throws DataModelException
    {
        return null; // child tables not supported
    }

    public void deleteCacheChildren(DataModelListener recordView)
        throws DataModelException {
    }

    public void deleteRow(DataModelListener recordView, long bookmark)
        throws DataModelException {
    }
    
    public boolean first() {
        return false;
    }

    public void getAncestors(Vector ancestors) {
    }

    //
    // gets cached data, returns null if not there
    //
    protected SummaryData getCachedData(int tableID, String columnID) {
        Object summaryIdentifier;

        // A summary row with nothing cached yet has no Hashtable, so null here means not cached
        // rather than an error.
        if (identifiers[tableID] == null) {
            return null;
        }

        summaryIdentifier = identifiers[tableID].get(columnID);
        if (summaryIdentifier != null) {
            return (SummaryData )row[tableID].elementAt(((Integer)summaryIdentifier).intValue());
        }
        else {
           return null;
        }
    }

    /**
     * Builds the cache key. The footer row (index 0) uses the column identifier as it is, while
     * the other summary rows append the bookmark of rn's parent so each parent gets its own value.
     * For identifier "Amount.3.3.2" and parent bookmark 17 the key is "Amount.3.3.2.17".
     */
    protected String getCachedDataID(int tableID, String columnIdentifier, RowNode rn) {
        if (tableID == 0) {
            return columnIdentifier;
        }
        else {
            long rootBookmark = ((RowNode)rn.getParent()).getBookmark();
            return new String(columnIdentifier + "." + rootBookmark);
        }
    }

    /**
     * Returns the bookmark for the current record.
     */
    public long getCurrentBookmark() {
        return -1;
    }
    
    /**
     * Returns the cursor position.
     */
    public int getCursor() {
        return -1;
    }
    
    //
    // finds the row node holding the data of the data source with the given
    // metaID, looking at rowNode first and then at its ancestors
    //
    protected RowNode getDataSourceRowNode(int tableID, DataTableModel table, RowNode rowNode) {
        RowNode rnDataSource = null;

        if (table.getMetaData().getMetaID() == tableID) {
            //
            // move to the enclosing record node if needed
            //
            rnDataSource = rowNode;
            if (!(rnDataSource.getRowFormat() instanceof RecordFormat)) {
                rnDataSource = (RowNode)rnDataSource.getParent();
            }
            return (rnDataSource);
        }

        //
        // move up one level at a time
        //
        RowNode rnParent = rowNode;
        // Checks ancestors nearest first and stops at the first match. Reaching the root without
        // one leaves null, which makes getResultData skip the source lookup.
        while (rnParent != null) {
            rnParent = (RowNode)rnParent.getParent();
            if (rnParent != null && rnParent.getDataTableModel().getMetaData().getMetaID() == tableID) {
                rnDataSource = rnParent;
                break;
            }
        }

        return (rnDataSource);
    }

    public long[] getDeletedRowBookmarks(){
        return null;
    }
    
    public long[] getInsertedRowBookmarks(){
        return null;
    }

    public Object getInternalData(Object key) {
        // An unused store, a null key or a missing key all yield null.
        if ((internalData==null) || (key==null)) {
            return null;
        }
        return internalData.get(key);
    }
    
    public MetaDataModel getMetaData() {
        // Reports only the footer row's metadata; the other two rows are reached through
        // getSummaryRow inside getResultData.
        return metaData[0];
    }
    
    public long getParentBookmark() {
        return -1;
    }
    
    public Object getResultData(long bookmark, String column_identifer) throws DataModelException{
        return null;
    }
    
    public Object getResultData(HiGrid dg, DataTableModel table, RowFormat rowFormat, RowNode rowNode, String id) {
        // The public form always returns the value, whether or not it changed.
        return getResultData(dg, table, rowFormat, rowNode, id, false);
    }

    /**
     * Returns the cell value for column id in the summary row chosen by rowFormat. With
     * isChangedCheck set, it returns null unless the value was recomputed and stored as different
     * from the cache. Any exception inside the try is swallowed, leaving whatever data was set so
     * far; at design time it also sets adviseClearAllFormats on the grid.
     */
    protected Object getResultData(HiGrid dg, DataTableModel table, RowFormat rowFormat, RowNode rowNode, String id, boolean isChangedCheck) {
        int index = getSummaryRow(rowFormat);
        // These two lookups run before the try block. Row metadata that is not a SummaryMetaData,
        // or an id it does not map, therefore raises out of this method.
        SummaryMetaData metaData = (SummaryMetaData)this.metaData[index];
        SummaryColumn sc = metaData.getColumn(id);

        //
        // various required variables
        //
        boolean dataFound = false, dataChanged = false;
        SummaryData cachedData = null;
        Object data = null;
        Aggregate aggregate = null;
        RowNode          rowNodeSourceData; // record node for underlying data source

        try {
            switch (sc.getColumnType()) {
                case SummaryColumn.COLUMN_TYPE_LABEL: {
                    data = sc.getName();
                } break;

                case SummaryColumn.COLUMN_TYPE_DATASOURCE: {
                    String rowNodeID = getCachedDataID(index, id, rowNode);
                    cachedData = getCachedData(index, rowNodeID);
                    if (cachedData != null) {
                        // A cached entry is used only while its flag is set. A stale entry is
                        // still kept so the fresh value can be compared with it.
                        dataFound = cachedData.getUseCachedValue();
                    }
                    if (dataFound) {
                        data = cachedData.getValue();
                        break;
                    }

                    // if not there, or dirty, look up the row node of the
                    // underlying data source
                    rowNodeSourceData = getDataSourceRowNode(sc.getTable(), table, rowNode);

                    if (rowNodeSourceData != null) {
                        DataTableModel dataTable = rowNodeSourceData.getDataTableModel();
                        if (dataTable != null) {
                            // Reads the column named sc.getName() at the source record's bookmark.
                            data = dataTable.getResultData(rowNodeSourceData.getBookmark(), sc.getName());
                            // An equal value just revalidates the entry; a different one replaces
                            // it and marks the result as changed.
                            if ((cachedData != null) && (cachedData.equals(data, sc.getDataType()))) {
                                cachedData.setUseCachedValue(true);
                            }
                            else {
                                dataChanged = true;
                                setCachedData(index, rowNodeID, data);
                            }
                        }
                    }
                } break;

                case SummaryColumn.COLUMN_TYPE_AGGREGATE: {
                    // Only builds the aggregate here; the shared block after the switch runs it
                    // and caches the result. An unknown aggregate type leaves aggregate null, so
                    // the value stays null.
                    switch (sc.getAggregateType()) {
                        case SummaryColumn.AGGREGATE_TYPE_COUNT: {
                                aggregate = new AggregateCount(sc);
                        } break;

                        case SummaryColumn.AGGREGATE_TYPE_FIRST: {
                                aggregate = new AggregateFirst(sc);
                        } break;

                        case SummaryColumn.AGGREGATE_TYPE_SUM: {
                                aggregate = new AggregateSum(sc);
                        } break;

                        case SummaryColumn.AGGREGATE_TYPE_LAST: {
                                aggregate = new AggregateLast(sc);
                        } break;

                        case SummaryColumn.AGGREGATE_TYPE_MAX: {
                                aggregate = new AggregateMax(sc);
                        } break;

                        case SummaryColumn.AGGREGATE_TYPE_MIN: {
                                aggregate = new AggregateMin(sc);
                        } break;

                        case SummaryColumn.AGGREGATE_TYPE_AVERAGE: {
                                aggregate = new AggregateAverage(sc);
                        } break;

                        default: {
                        } break;
                    }
                } break;

                case SummaryColumn.COLUMN_TYPE_UNBOUND: {
                    Class classDefinition;
                    // The column name is used as a class name. The class must have an accessible
                    // no-argument constructor and be an Aggregate; otherwise the exception is
                    // caught below and no value is returned.
                    classDefinition = Class.forName(sc.getName());
                    if (classDefinition != null) {
                        aggregate = (Aggregate) classDefinition.newInstance();
                        if (aggregate != null) {
                            aggregate.init(sc);
                        }
                    }
                } break;

                default: {
                } break;
            }

            if (aggregate != null) {
                String rowNodeID = getCachedDataID(index, id, rowNode);
                cachedData = getCachedData(index, rowNodeID);
                // we will use cached data only if it is valid, and the aggregate enables it
                //
                if (cachedData != null) {
                    dataFound = cachedData.getUseCachedValue();
                }
                // The cached value is used only if the aggregate allows caching. Otherwise the
                // value is recomputed every time, but it is still compared with the stored one.
                if (aggregate.cacheResultData() && dataFound) {
                    data = cachedData.getValue();
                }

                // A cached value that is null also forces recomputation.
                if (data == null) {
                    // Aggregation starts from rowNode's parent, so it covers the record rows
                    // beside this summary row and, through nextLevel, their descendants.
                    RowNode rn = (RowNode)rowNode.getParent();

                    aggregateRowNode(rn, aggregate, dg);
                    data = aggregate.getResultData();

                    if ((cachedData != null) && (cachedData.equals(data, sc.getDataType()))) {
                        cachedData.setUseCachedValue(true);
                    }
                    else {
                        dataChanged = true;
                        setCachedData(index, rowNodeID, data);
                    }
                }
            }
        }
        catch (Exception e) {
            if (JCEnvironment.isDesignTime()) {
                dg.adviseClearAllFormats = true;
            }
        }

        // With isChangedCheck, a value taken from the cache or found equal to it yields null, so
        // callers see non-null only when the cache was rewritten.
        if (isChangedCheck && !dataChanged) {
            return null;
        }
        else {
            return data;
        }
    }
    
    public long getRootAncestorBookmark(long bookmark) {
        return -1;
    }
    
    //
    // one summary row each for footer, before details and after details
    //
    public int getRowCount() {
        return 3;
    }
    
    public long getRowIdentifier(int index) {
        // Returns the index itself as the identifier, boxed and unboxed back to long.
        return new Long(index);

    }
    
    public int getRowIndex(long bookmark) {
        return -1;
    }

    public int getRowStatus(long bookmark) {
        return 4;
    }
    
    /**
     * Any format other than FooterFormat and BeforeDetailsFormat falls to index 2, the
     * after-details row.
     */
    protected int getSummaryRow(RowFormat rowFormat) {
        int index;

        if (rowFormat instanceof FooterFormat) {
            index = 0;
        }
        else if (rowFormat instanceof BeforeDetailsFormat) {
            index = 1;
        }
        else {
            index = 2;
        }

        return index;
    }
    
    public DataTableModel getTable(long bookmark, TreeNode parent) {
        return null;//child tables not supported
    }
    
    public long[] getUpdatedRowBookmarks() {
        return null;
    }

    public Object getUserData(Object key){
        return null;
    }

    public boolean isAfterLast(){
        return false;
    }

    public boolean isBeforeFirst(){
        return false;
    }
    
    public boolean isModified(){
        return false;
    }

    protected boolean isResultDataChanged(HiGrid dg, DataTableModel table, RowFormat rowFormat, RowNode rowNode, String id) {
        // A recomputed value that is null also yields false here, since the check is on a non-null
        // result.
        return (getResultData(dg, table, rowFormat, rowNode, id, true) != null);
    }

    public boolean isSubTreeModified(long subTreeRootBookmark){
        return false;
    }

    public boolean isTableOrChildrenModified(){
        return false;
    }

    public boolean last() {
        return false;
    }

    public void moveCursorToRow(long bookmark) throws DataModelException {
    }

    public void moveToRow(long bookmark) {
    }

    public boolean next() {
        return false;
    }

    public boolean previous() {
        return false;
    }

    public void processEventQueue(DataModelListener originator) throws DataModelException{
    }

    public void relative(int relativePosition) throws DataModelException{
    }

    public DataTableModel requeryLevel() {
        return null;
    }

    public void requeryRow(DataModelListener originator, long bookmark) throws DataModelException{
    }
    
    public void requeryRowAndDetails(DataModelListener originator, long bookmark) throws DataModelException{
    }
    
    public void requeryTable(DataModelListener originator) throws DataModelException{
    }
    //
    // creates the summary cache, or marks its cached values as stale. The
    // cache consists of two tables - identifiers, and row. The identifiers
    // table maps an identifier to the index of each SummaryData object,
    // which is stored in row
    //
    // array components refer to specifics about a footer, before and after
    // details rows
    //
    protected void resetSummaryDataTables(boolean newCache) {
        // A new cache drops every stored value. Otherwise entries are kept and only flagged stale,
        // so the next getResultData recomputes and compares against them.
        if (newCache) {
            row = new Vector[3];
            identifiers = new Hashtable[3];
            numColumns = new int[3];
            numColumns[0] = 0;
            numColumns[1] = 0;
            numColumns[2] = 0;
        } else {
            // Rows never written still have a null Vector, which resetSummaryRow ignores.
            resetSummaryRow(row[0]);
            resetSummaryRow(row[1]);
            resetSummaryRow(row[2]);
        }
    }

    protected void resetSummaryRow(Vector summaryRow) {
        if (summaryRow == null)
            return;

        Enumeration elements = summaryRow.elements();
        while (elements.hasMoreElements()) {
            SummaryData data = (SummaryData)elements.nextElement();
            if (data != null)
                data.setUseCachedValue(false);
        }
    }

    public void rollbackTransaction(){
    }

    /**
     * Adds a new entry at the next index for an unseen key, or replaces the existing entry in
     * place. Either way the new SummaryData starts valid, and a key's index never changes once
     * assigned.
     */
    protected void setCachedData(int tableID, String columnID, Object data) {
        Object summaryIdentifier;

        if (identifiers[tableID] == null) {
            identifiers[tableID] = new Hashtable();
            row[tableID] = new Vector();
        }

        summaryIdentifier = identifiers[tableID].get(columnID);
        if (summaryIdentifier == null) {
            row[tableID].addElement(new SummaryData(data));
            identifiers[tableID].put(columnID, new Integer(numColumns[tableID]));
            numColumns[tableID]++;
        }
        else {
            row[tableID].setElementAt(new SummaryData(data),((Integer)summaryIdentifier).intValue());
        }
    }

    public void setInternalData(Object key,Object data){
        // A null key is ignored, and a null value removes the key, since a Hashtable cannot hold
        // null.
        if (key == null)
            return;
    
        if (internalData == null)
            internalData = new Hashtable(initialHashtableSize);
    
        if (data == null)
            internalData.remove(key);
        else
            internalData.put(key,data);
    }
    
    /**
     * User data is discarded; getUserData always returns null.
     */
    public void setUserData(Object key, Object data){
    }
    
    public boolean tableIsAncestor(DataTableModel table){
        return false;
    }
    
    public void updateCell(DataModelListener recordView, long bookmark, String column_identifer, Object data) throws DataModelException{
    }
}
