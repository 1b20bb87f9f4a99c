/*
 * Keeps two trees for a hierarchical data model: a tree of meta data nodes describing each level,
 * and a tree of data tables grown on demand beneath the root table. Navigation goes through
 * moveToRow, which commits pending edits before leaving a row or a branch and records the global
 * current table and bookmark. getCurrentDataTable builds the chain of child tables from the root
 * down to a requested meta data node, using each parent's current bookmark. Bulk operations
 * (updateAll, cancelAll, requeryAll) wrap their work in listener events, and a before-event
 * cancelled by a listener aborts the operation.
 */
package com.klg.jclass.datasource;

import com.klg.jclass.util.JCListenerList;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class TreeData implements DataModel, Serializable {

    static final long serialVersionUID = -280385478977847078L;

    protected DataSourceTreeModel meta_tree; // tree of meta data objects

    /**
     * Transient, so only meta_tree is written when serializing; child tables are added under the
     * root as setOrCreatePathFromRootToMe builds paths.
     */
    protected transient
    DataSourceTreeModel data_tree;  // only the root is initially present

    /**
     * Listener chain maintained through JCListenerList's static add and remove, which return the
     * new chain; it starts as null.
     */
    protected JCListenerList listeners;
    /**
     * Global position shared by moveToRow, cancelAll and requeryAll; a null table means no row has
     * been visited yet, and a bookmark of -1 means no current row.
     */
    protected transient DataTableModel currentDataTable;
    protected long currentBookmark = -1;
    protected boolean eventsEnabled = true;

    /**
     * Shared by all instances; each constructor takes the next value, so default names run
     * TreeData0, TreeData1 and so on.
     */
    static protected int nameCounter = 0;
    protected String modelName;


    public TreeData() {
        meta_tree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);
        data_tree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);
        modelName = new StringBuffer("TreeData").append(nameCounter++).toString();
    }


    public void addDataModelListener(DataModelListener l) {
        listeners = JCListenerList.add(listeners, l);
    }

    /**
     * Checks that a cached table still matches the current selection: it collects the table's
     * ancestor bookmarks, then climbs one parent per collected bookmark and requires each parent's
     * meta data current bookmark to be among them. A mismatch means an ancestor moved to another
     * row, so the caller rebuilds the path.
     */
    private boolean ancestorPathPointsToMe(DataTableModel table)
    {
        Vector bookmarks = new Vector();
        table.getAncestors(bookmarks);
        for (int i=0; i < bookmarks.size(); i++)
        {
            MetaDataModel md = ((DataTableModel)((TreeNode)table).getParent()).getMetaData();
            if (!bookmarks.contains(new Long(md.getCurrentBookmark())))
                return false;
            table = (DataTableModel)((TreeNode)table).getParent();
        }
        return true;
    }

    /**
     * Discards pending edits: fires command 7 (beforeCancelAll), which a listener may cancel, then
     * runs the work between 104 (beginEvents) and 105 (endEvents). The displayed row is cancelled
     * first, then every row below the root table.
     */
    public void cancelAll(DataModelListener l) throws DataModelException {
        DataTableModel data_root = (DataTableModel)getDataTableTree().getRoot();
        if (fireDataModelEvent(new DataModelEvent(this, l,
                data_root, -2L,
                "",
                7)) == false)
            return;
        fireDataModelEvent(new DataModelEvent(this, l,
                data_root, -2L,
                "",
                104));

        // cancel row changes on the currently-displayed row
        if (currentDataTable != null && currentBookmark != -1) {
            currentDataTable.cancelRowChanges(l, currentBookmark);
        }

        // we know data_root is the ultimate DataTableModel
        data_root.cancelAllRowChanges(l);

        fireDataModelEvent(new DataModelEvent(this, l,
                data_root, -2L,
                "",
                105));
    }

    /* sets the current data table to 'null' for all child MetaData,
     * and their children, etc. Does not 'clear' this MetaData, because
     * this MetaData might still be in use, and it just wouldn't be right.
     * The caller must clear/requery this MetaData.
     */
    public void clearCurrentPath(MetaDataModel meta) {
        if (meta == null) {
            return;
        }
        Enumeration e = meta.children();
        while (e.hasMoreElements()) {
            MetaDataModel mno = (MetaDataModel) e.nextElement();
            clearCurrentPath2(mno);
        }
    }

    /* private recursive: sets current data table, bookmark to invalid state
     */
    void clearCurrentPath2(MetaDataModel meta) {
        if (meta == null) {
            return;
        }

        // recursive call
        Enumeration e = meta.children();
        while (e.hasMoreElements()) {
            clearCurrentPath2((MetaDataModel) e.nextElement());
        }

        meta.setCurrentDataTable(null);
        meta.setCurrentBookmark(-1);
    }

    /**
     * Walks every table of the data tree breadth first from the root and sets the entry for key to
     * null; clearDataTableTreeUserData does the same for user data.
     */
    public void clearDataTableTreeInternalData(Object key) {
        DataTableModel dt, data_root;
        data_root = (DataTableModel) getDataTableTree().getRoot();
        for (Enumeration e = ((DataSourceTreeNode) data_root).breadthFirstEnumeration(); e.hasMoreElements(); ) {
            dt = (DataTableModel) e.nextElement();
            dt.setInternalData(key, null);
        }
    }

    public void clearDataTableTreeUserData(Object key) {
        DataTableModel dt, data_root;
        data_root = (DataTableModel) getDataTableTree().getRoot();
        for (Enumeration e = ((DataSourceTreeNode) data_root).breadthFirstEnumeration(); e.hasMoreElements(); ) {
            dt = (DataTableModel) e.nextElement();
            dt.setUserData(key, null);
        }
    }

    /**
     * Commits the branch under one row of the root table. After command 9
     * (beforeCommitConditional) passes, the root row is committed when the commit policy is 1 and
     * its status is neither 4 nor 5. Then each child table whose parent bookmark is that row
     * commits itself and its children. Returns false only when a listener cancels.
     */
    private boolean conditionallyCommitSubTreeRootedAt(DataModelListener l,
                                                       long data_tree_root_bookmark)
            throws DataModelException {
        DataTableModel data_root = (DataTableModel) data_tree.getRoot();
        MetaDataModel meta_root = (MetaDataModel) getMetaDataTree().getRoot();
        if (fireDataModelEvent(new DataModelEvent(this, l, data_root,
                data_tree_root_bookmark, "",
                9)) == false)
            return false;
        try {
            if (data_root.getMetaData().getCommitPolicy() == 1 &&
                    data_root.getRowStatus(data_tree_root_bookmark) !=
                            4 &&
                    data_root.getRowStatus(data_tree_root_bookmark) !=
                            5) {
                data_root.commitRow(l, data_tree_root_bookmark);
            }

            // commitConditional each child
            java.util.Enumeration e = ((TreeNode) data_root).children();
            DataTableModel data;
            while (e.hasMoreElements()) {
                data = (DataTableModel) e.nextElement();
                if (data.getParentBookmark() == data_tree_root_bookmark) {
                    data.conditionallyCommitYourselfAndChildren(l);
                }
            }

            // Queued events are processed only after the transaction has committed.
            meta_root.commitTransaction();
            data_root.processEventQueue(l);
        } catch (DataModelException ex) {
            try {meta_root.rollbackTransaction();} catch (DataModelException ignore) {}
            data_root.clearEventQueue();
            fireDataModelEvent(new DataModelEvent(this, l,
                    data_root, -2L,
                    "", 105));
            throw ex;
        }
        return true;
    }

    public void enableDataModelEvents(boolean enable) {
        eventsEnabled = enable;
    }

    /**
     * Broadcasts to every registered listener. The two-argument form targets only l, or everyone
     * when l is null. Returns false if a listener cancelled the event.
     */
    public boolean fireDataModelEvent(DataModelEvent evt) {
        return sendDataModelEvent(evt, null);
    }

    public boolean fireDataModelEvent(DataModelEvent evt, DataModelListener l) {
        return sendDataModelEvent(evt, l);
    }

    /**
     * Maps the event's command to one listener callback: 1 to 12 call the before-notifications,
     * and 100 to 110 call the after-notifications and the bracketing calls. Any other command
     * calls nothing.
     */
    protected void fireDataModelEventInternal(DataModelEvent evt, DataModelListener l) {
        switch (evt.getCommand()) {
            case 1:
                l.beforeInsertRow(evt);
                break;
            case 2:
                l.beforeReset(evt);
                break;
            case 3:
                l.beforeRequery(evt);
                break;
            case 4:
                l.beforeEditCell(evt);
                break;
            case 5:
                l.beforeDeleteRow(evt);
                break;
            case 6:
                l.beforeCommitAll(evt);
                break;
            case 7:
                l.beforeCancelAll(evt);
                break;
            case 8:
                l.beforeCancelRowChanges(evt);
                break;
            case 9:
                l.beforeCommitConditional(evt);
                break;
            case 10:
                l.beforeCommitRow(evt);
                break;
            case 11:
                l.beforeMoveToCurrentRow(evt);
                break;
            case 12:
                l.beforeDeleteTable(evt);
                break;
            case 100:
                l.afterChangeOfRowData(evt);
                break;
            case 101:
                l.afterInsertRow(evt);
                break;
            case 102:
                l.afterDeleteRow(evt);
                break;
            case 103:
                l.afterReset(evt);
                break;
            case 104:
                l.beginEvents(evt);
                break;
            case 105:
                l.endEvents(evt);
                break;
            case 106:
                l.afterMoveToCurrentRow(evt);
                break;
            case 107:
                l.initialize(evt);
                break;
            case 108:
                l.originatorNavigateRow(evt);
                break;
            case 109:
                l.afterRequeryRowAndDetails(evt);
                break;
            case 110:
                l.afterRequeryTable(evt);
                break;
        }
    }

    /**
     * Reads one column of md's current row after building the table path. Returns null when there
     * is no table, the bookmark is -1, or the row status is 5 or 3.
     */
    public Object getCurrentDataItem(DataModelListener originator,
                                     MetaDataModel md, String columnName)
            throws DataModelException {
        DataTableModel data = getCurrentDataTable(originator, md);
        long bookmark = md.getCurrentBookmark();
        if (data == null || bookmark == -1 ||
                data.getRowStatus(bookmark) == 5 ||
                data.getRowStatus(bookmark) == 3) {
            return null;
        }
        return data.getResultData(bookmark, columnName);
    }

    /**
     * The path is rebuilt on each call, so the returned table follows the current rows of all
     * ancestor levels; it may be null when a parent yields no table.
     */
    public DataTableModel getCurrentDataTable(DataModelListener l, MetaDataModel md)
            throws DataModelException {
        setOrCreatePathFromRootToMe(l, md);
        return md.getCurrentDataTable();
    }

    public long getCurrentGlobalBookmark() {
        return currentBookmark;
    }

    public DataTableModel getCurrentGlobalTable() {
        return currentDataTable;
    }

    public javax.swing.tree.TreeModel getDataTableTree() {
        return data_tree;
    }

    public boolean getEventsEnabled() {
        return eventsEnabled;
    }

    public Object getListeners() {
        return listeners;
    }

    public MetaDataModel getMetaData(String dataTableName) {
        // find the named table in the meta_tree; return null if not found
        return getMetaDataByName((MetaDataModel) getMetaDataTree().getRoot(), dataTableName);
    }

    /**
     * Depth-first search returning the first node whose description equals s, testing a node
     * before its children; a null md or no match gives null.
     */
    private MetaDataModel getMetaDataByName(MetaDataModel md, String s) {
        if (md == null || md.getDescription().equals(s)) {
            return md;
        }

        Enumeration e = md.children();
        MetaDataModel result = null;

        while (e.hasMoreElements()) {
            result = getMetaDataByName((MetaDataModel) e.nextElement(), s);
            if (result != null) {
                break;
            }
        }

        return result;
    }

    public javax.swing.tree.TreeModel getMetaDataTree() {
        return meta_tree;
    }

    public String getModelName() {
        return modelName;
    }

    /**
     * Asks about descendants only when the root itself is unmodified; a missing tree or root
     * counts as unmodified.
     */
    public boolean isModified() {
        // get the root node
        DataTableModel data = null;
        boolean is_modified = false;
        TreeModel t = getDataTableTree();
        if (t != null) {
            data = (DataTableModel) t.getRoot();
            if (data != null) {
                if (data.isModified()) {
                    is_modified = true;
                } else {
                    // is any descendant of data modified?
                    is_modified = data.isTableOrChildrenModified();
                }
            }
        }
        return is_modified;
    }

    /**
     * Same as the four-argument form with updateBindings true.
     */
    public boolean moveToRow(DataModelListener l,
                             DataTableModel data, long bookmark)
            throws DataModelException {
        return moveToRow(l, data, bookmark, true);
    }

    /**
     * Makes bookmark in data the global current row. Asking for the bookmark that is already
     * current returns true at once, with no events. Otherwise, once command 11
     * (beforeMoveToCurrentRow) passes, edits are committed: within the same root-level branch only
     * the row being left is committed, while changing branch commits the whole modified subtree of
     * the old root row. Returns false if a listener cancels or a commit fails.
     */
    public boolean moveToRow(DataModelListener l,
                             DataTableModel data, long bookmark,
                             boolean updateBindings)
            throws DataModelException {
        if (currentDataTable != null && bookmark == currentBookmark) {
            return true;
        }

        if (fireDataModelEvent(new DataModelEvent(this, l, data, bookmark,
                "", 11)) == false)
            return false;

        // On the first move there is no previous row, so the root table and its first row stand in
        // as the row being left; if the root is empty, the target bookmark is used.
        if (currentDataTable == null) {
            currentDataTable = (DataTableModel) getDataTableTree().getRoot();
            if (currentDataTable.first()) {
                currentBookmark = currentDataTable.getCurrentBookmark();
            } else {
                currentBookmark = bookmark;
            }
        }
        boolean new_parent = true;
        // Taken before any commit, because a commit may reset tables and invalidate bookmark; the
        // index lets the row be found again afterwards.
        int old_row_index = data.getRowIndex(bookmark);
// find out if the parent has changed
        if ((currentDataTable.getRootAncestorBookmark(currentBookmark) ==
                data.getRootAncestorBookmark(bookmark))) {
            new_parent = false; // same parent
        }
        if (new_parent == false) {
            if ((currentDataTable.getMetaData().getCommitPolicy() ==
                    1)
// if the row can be edited
                    &&
                    currentDataTable.getRowStatus(currentBookmark) !=
                            4 &&
                    currentDataTable.getRowStatus(currentBookmark) !=
                            5
                    &&
                    currentBookmark != bookmark
                    &&
// and the commit fails...
                    (currentDataTable.commitRow(l, currentBookmark) == false)) {
                return false;
            }
        } else {
// commit any uncommitted changes in
// the currently-visiting parent's current branch if you change branches
            DataTableModel data_root = (DataTableModel) data_tree.getRoot();
            if (data_root.isSubTreeModified(
                    currentDataTable.getRootAncestorBookmark(currentBookmark))
                    && conditionallyCommitSubTreeRootedAt(
                    l, currentDataTable.getRootAncestorBookmark(currentBookmark))
                    == false)
                return false;
        }

        // We don't know if reset happened, so we test conditions which
        // show that a reset occurred that invalidated the bookmark.
        if (resetHappened(data, bookmark)) {
            // the bookmark is invalid; take the row at the old index
            // in the current table instead
            bookmark = currentDataTable.getRowIdentifier(old_row_index);
        } else {
            currentDataTable = data;
        }
        currentBookmark = bookmark;
        if (updateBindings) {
// tell the table, so the bound row sets will be notified to update
// cells will be visibly current and cached values
            currentDataTable.moveToRow(bookmark);
        }
        // afterMoveToCurrentRow (106) is fired even when updateBindings is false.
        fireDataModelEvent(new DataModelEvent(this, l, currentDataTable,
                bookmark, "", 106));
        return true;
    }

    public void removeDataModelListener(DataModelListener l) {
        listeners = JCListenerList.remove(listeners, l);
    }

    /**
     * Reloads from the root. After command 2 (beforeReset) passes, all child tables are dropped
     * and every meta data node loses its current table and bookmark. The root level is then
     * requeried, and its first row becomes both the root meta data's current row and the global
     * current row. Finally 103 (afterReset) is fired; child tables are recreated on demand later.
     */
    public void requeryAll(DataModelListener listener) throws DataModelException {
        DataTableModel data = (DataTableModel) data_tree.getRoot();
        if (fireDataModelEvent(new DataModelEvent(this, listener, data,
                -2L, "", 2)) == false) {
            return;
        }

        ((DataSourceTreeNode) data).removeAllChildren();
        MetaDataModel meta = (MetaDataModel) getMetaDataTree().getRoot();
        clearCurrentPath(meta);
        meta.setCurrentDataTable(null);
        meta.setCurrentBookmark(-1);
        DataTableModel new_root = data.requeryLevel();
        data_tree.setRoot((TreeNode) new_root);
        meta.setCurrentDataTable(new_root);
        new_root.first(); // sets current bookmark to first row
        long new_bookmark = new_root.getCurrentBookmark();
        meta.setCurrentBookmark(new_bookmark);
        currentDataTable = new_root;
        currentBookmark = new_bookmark;
        fireDataModelEvent(new DataModelEvent(this, listener, new_root,
                new_bookmark, "", 103));
    }

    private boolean resetHappened(DataTableModel table, long bookmark) {
        DataTableModel data_root = (DataTableModel) getDataTableTree().getRoot();

// If the table is an orphan other than data_root,
// or the table's root bookmark is not in the tree's root,
// then the table was reset
        if ( // is not data_root root
                (((TreeNode) table).getParent() == null &&
                        table != data_root)
                        ||
                        // table's ancestor_bookmark is not in tree root
                        (data_root.getRowIndex(table.getRootAncestorBookmark(bookmark))
                                == -1)
                )
            return true;
        return false;
    }

    /**
     * With events disabled nothing is sent and true is returned, so callers go on as if no
     * listener objected. A one-element vector lets the targeted and broadcast cases share one
     * loop.
     */
    protected boolean sendDataModelEvent(DataModelEvent evt, DataModelListener l) {
        Enumeration e;
        if (eventsEnabled == false) {
            return true;
        }

        if (l == null) {
            e = JCListenerList.elements(listeners);
        } else {
            Vector v = new Vector(1);
            v.addElement(l);
            e = v.elements();
        }

        while (e.hasMoreElements()) {
            fireDataModelEventInternal(evt, ((DataModelListener) e.nextElement()));
            // stop at the first listener that cancels the event
            if (evt != null && evt.getCancelled()) {
                return false;
            }
        }
        return true;
    }

    public void setModelName(String name) {
        modelName = name;
    }

    /**
     * Makes md's current table match the current rows of all its ancestors. The root meta data
     * always gets the root table. A cached table whose ancestor bookmarks still match is kept.
     * Otherwise the parent's path is built first, recursively up to the root, and a new table is
     * created from the parent's table for the parent's current row and positioned on its first
     * row. An empty table keeps bookmark -1.
     */
    private void setOrCreatePathFromRootToMe(DataModelListener l,
                                             MetaDataModel md) throws DataModelException {
        MetaDataModel parent = (MetaDataModel) md.getParent();
        if (parent == null) {
            // the root meta data gets the root data table
            md.setCurrentDataTable((DataTableModel) getDataTableTree().getRoot());
            return;
        }
        DataTableModel currentTable = md.getCurrentDataTable();
        md.getCurrentBookmark();
        if (currentTable != null) {
            if (ancestorPathPointsToMe(currentTable))
                return; // parent current already set
            else setOrCreatePathFromRootToMe(l, (MetaDataModel) md.getParent());
        } else {
            setOrCreatePathFromRootToMe(l, (MetaDataModel) md.getParent());
        }
        // The parent may still have no table if its own parent produced none, so one more attempt
        // is made before giving up.
        DataTableModel parentTable = parent.getCurrentDataTable();
        if (parentTable == null) {
            setOrCreatePathFromRootToMe(l, parent);
            parentTable = parent.getCurrentDataTable();
        }

        // myTable may be null if parentTable is null
        // or parentTable.createTable() returns null
        DataTableModel myTable = null;

        // currentBookmark will be -1 (rather than 0) unless the table
        // is successfully positioned
        long bookmark = -1;

        if (parentTable != null) {
            myTable = parentTable.createTable(l,
                    parent.getCurrentBookmark(), md);
            if (myTable != null) {
                myTable.first();
                if (myTable.getRowCount() > 0)
                    bookmark = myTable.getCurrentBookmark();
            }
        }
        md.setCurrentDataTable(myTable);
        md.setCurrentBookmark(bookmark);
    } // setOrCreatePathFromRootToMe


    /**
     * Commits every pending change. Command 6 (beforeCommitAll) may cancel; otherwise the root
     * commits all tables, the root meta data commits its transaction and queued events are
     * processed, all between 104 and 105. On DataModelException the transaction is rolled back,
     * queued events are discarded, 105 is still fired and the exception is rethrown.
     */
    public void updateAll(DataModelListener l) throws DataModelException {
        DataTableModel data_root = (DataTableModel) getDataTableTree().getRoot();
        MetaDataModel meta_root = (MetaDataModel) getMetaDataTree().getRoot();
        if (fireDataModelEvent(new DataModelEvent(this, l,
                data_root, -2L,
                "",
                6)) == false)
            return;
        fireDataModelEvent(new DataModelEvent(this, l,
                data_root, -2L,
                "",
                104));
        try {
            data_root.commitAll(l);
            meta_root.commitTransaction();
            data_root.processEventQueue(l);
        } catch (DataModelException e) {
            try { meta_root.rollbackTransaction(); } catch (DataModelException ignore) {}
            data_root.clearEventQueue();
            fireDataModelEvent(new DataModelEvent(this, l,
                    data_root, -2L,
                    "", 105));
            throw e;
        }
        fireDataModelEvent(new DataModelEvent(this, l,
                data_root, -2L,
                "", 105));
    }


}
