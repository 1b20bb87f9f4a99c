/*
 * Builds and maintains a tree of RowNodes that mirrors the grid's format tree and the data model's
 * tree of tables, and uses it to draw, page and scroll the grid. createRuntimeTree replaces the
 * root and fills it through createRuntimeChildren, which adds before-details, header, record and
 * footer rows for each table and may open child folders depending on the auto-traverse mode.
 * openFolder and closeFolder later expand or collapse a record row, and each keeps
 * totalNumberOfScrollableRows, scrollableRowsHeight and the per-FormatNode counts in step with the
 * rows that become visible or hidden. Navigation runs Walkable objects over the visible rows,
 * downward or upward, and topRowNode, lastPageTopRow and gridAreaRows hold the current viewport,
 * which setGridAreaRows recomputes after each change.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeIterator;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/*
 * This class is used for viewing and sorting the data.
 */
 
public class RowTree extends DataSourceTreeModel {

    static final long serialVersionUID = -1732819294164988029L;

    private HiGrid grid;
    /**
     * When false the tree is built for printing: no update events are fired, no summary root is
     * set up, only print nodes are included and child folders are always built.
     */
    private boolean runtime;
    
    /**
     * First row drawn at the top of the grid area; while null, setGridAreaRows locates it from the
     * vertical scrollbar value.
     */
    private RowNode topRowNode = null;
    private int gridAreaWidth = 0;
    /**
     * Number of rows from the top row through the last row PageDownWalk reaches within one
     * grid-area height, inclusive.
     */
    private int gridAreaRows = 0;
    /**
     * Count of rows currently reachable by scrolling; the setter clamps it at zero.
     */
    private int totalNumberOfScrollableRows = 0;
    /**
     * Sum of the heights of the counted rows; each subtraction clamps it at zero.
     */
    private int scrollableRowsHeight = 0;
    /**
     * Row index and node of the top row of the last page; any larger requested top row is clamped
     * to these.
     */
    private int lastPageTopRow = 0;
    private RowNode lastPageTopRowNode = null;
    /**
     * Meta IDs of the record formats to include in a print-time build; only isPrintNode reads it.
     */
    private int[] metaIDArray = null;
    private int firstLevelGridAreaWidth = 0;
    /**
     * Format node whose header row was added most recently; a repeated header is only added again
     * when this differs from the current node.
     */
    private FormatNode lastHeaderFormatNode;
    /**
     * When true, a format node's default sort is applied right after its rows are built;
     * createRuntimeTree sets it back to true on every rebuild.
     */
    private boolean sortTable = true;
    
    public RowTree(HiGrid grid) {
        this(grid, true);
    }
    
    public RowTree(HiGrid grid, boolean runtime) {
    	// NullRoot serves as a placeholder until the root RowNode is set
    	super(DataSourceTreeModel.NullRoot);
    	// At this point grid and runtime still hold their defaults, so createRowNode fires no
    	// update event for this placeholder root.
    	RowNode rootRowNode = createRowNode(null, null, (DataTableModel)null, 0);
    	setRoot(rootRowNode);
        this.grid = grid;
        this.runtime = runtime;
    }
    /**
     * Shows a repeating header again after an opened folder: the header row is inserted before the
     * folder's next sibling, which follows the folder's children on screen. It is added only when
     * that sibling is a record row of the same format node.
     */
    protected void addRepeatHeader(RowNode rowNode) {
        FormatNode node = rowNode.getFormatNode();
        HeaderFormat headerFormat = node.getHeaderFormat();
        
        if(headerFormat.isShowing() && headerFormat.isRepeatHeader()) {
            RowNode rn = findNextNode(rowNode, node);
            if(rn != null && rn.getRowFormat() instanceof RecordFormat) {
                // Since we're reusing the header format - add it to rowTree
                RowNode hn = createRowNode(node, headerFormat, rn.getDataTableModel(), 0);
                ((RowNode)rowNode.getParent()).insert(rn, hn);
                // Counts the inserted header as one scrollable row for the grid and for its format
                // node, and adds its height.
                addTotalNumberOfScrollableRows(hn, node);
            }
        }
    }
    
    /**
     * A null rnBefore appends rn as the last child; otherwise rn goes directly in front of
     * rnBefore.
     */
    protected void addRowNode(RowNode rnParent, RowNode rn, RowNode rnBefore) {
        if(rnBefore == null) rnParent.add(rn);
        else rnParent.insert(rnBefore, rn);
    }
    
    /**
     * Goes through the setter so the total never drops below zero.
     */
    protected void addTotalNumberOfScrollableRows(int rows) {
        setTotalNumberOfScrollableRows(totalNumberOfScrollableRows+rows);
    }
    
    protected void addTotalNumberOfScrollableRows(RowNode rowNode, FormatNode formatNode) {
        addTotalNumberOfScrollableRows(1);
        formatNode.addNumberOfScrollableRows(1);
        scrollableRowsHeight += rowNode.getHeight();
    }
    
    /**
     * Uses Vector.contains, so the test is equals-based and the first occurrence keeps its
     * position.
     */
    protected static void addUnique(Vector v, Object object) {
        if(!v.contains(object)) v.addElement(object);
    }
    
    /**
     * Closes the folder and also removes its visible rows from the scrollable total.
     */
    protected void closeFolder(RowNode rowNode) { closeFolder(rowNode, true); }
    
    /**
     * Only an open row (state 1) is closed; closed rows, leaves and null are ignored.
     */
    protected void closeFolder(RowNode rowNode, boolean updateRowCount) {
        // state 1: open, 0: closed
        if(rowNode == null || rowNode.getState() != 1) return;
        rowNode.setState((byte) 0);
        // Must run before the children are removed, because the count walks them; passing false
        // also takes each visible descendant off its format node's count and off
        // scrollableRowsHeight.
        if(updateRowCount) subtractTotalNumberOfScrollableRows( getNumberOfScrollableRows(rowNode, false) );
        
        // Done after the count, since removeRepeatHeader subtracts the header row it removes on
        // its own.
        removeRepeatHeader(rowNode);
        
        // When the metadata does not cache children, child tables lose their cached children and
        // the child rows are discarded, so the next openFolder rebuilds them because the row then
        // has no children.
        if(!rowNode.getFormatNode().getRecordFormat().getMetaData().getCacheChildren()) {
            Vector uniqueChildren = getDataTableChildren(rowNode);
            // One exception ends the loop over the remaining tables and is reported as an error
            // event, but the rows are still removed below.
            try {
                Enumeration e = uniqueChildren.elements();
                while (e.hasMoreElements()) {
                    DataTableModel table = (DataTableModel)e.nextElement();
                    table.deleteCacheChildren(grid.getDataModelListener());
                }
            } catch (Exception e) {
                grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
            }
            rowNode.removeAllChildren();
        }
        // Recomputes width and viewport and lays out the grid again for the new row count.
        updateGridArea();
    }
    
    /**
     * Starts at the format tree root so the root's own width also becomes the first-level width.
     */
    protected void computeTotalWidth() { setGridAreaWidth(computeTotalWidth((FormatNode)grid.getFormatTree().getRoot(), true)); }
    
    /**
     * Returns the largest total width of node and all its descendants, e.g. root 300, child 450,
     * grandchild 200 gives 450, while the first-level width stays 300 plus the grid's extra width.
     */
    protected int computeTotalWidth(FormatNode node, boolean root) {
        if(node == null) return 0;
        
        int totalWidth = node.getTotalWidth(grid);
        if(root) setFirstLevelGridAreaWidth(totalWidth);
        TreeIterator i = node.getIterator();
        while(i.hasMoreElements()) {
            FormatNode nextNode = (FormatNode)i.get();
            totalWidth = Math.max(totalWidth, computeTotalWidth(nextNode, false));
            i.nextElement();
        }
        return totalWidth;
    }
    
    /**
     * A null array leaves the tree unchanged; otherwise the array is stored for isPrintNode and
     * the same build as at runtime runs, filtered by it when runtime is false.
     */
    protected void createPrintTimeTree(FormatTree formatTree, int[] metaIDArray) {
        if(metaIDArray == null) return;
        this.metaIDArray = metaIDArray;
        createRuntimeTree(formatTree);
    }
    
    /**
     * Every new row is announced to listeners with an update event of type 3, but only in runtime
     * mode.
     */
    protected RowNode createRowNode(FormatNode node, RowFormat format,
    	   DataTableModel dataTableModel, long bookmark) {
        RowNode rowNode = new RowNode(node, format, dataTableModel, bookmark);
        if (runtime)
            grid.fireHiGridUpdateEvent(new HiGridUpdateEvent(grid,
                               3,rowNode));
        return(rowNode);
    }
    /**
     * Builds the children of a folder row: for each child format node it looks up the child table
     * for this row's bookmark, creating it when absent, makes sure it has summary data and adds
     * its rows. Passing numberOfScrollableRows == 0 lets only the first non-empty child table get
     * the before-details row.
     */
    protected void createRuntimeChildren(RowNode rootObject) throws DataModelException {
        int numberOfScrollableRows = 0;
        TreeIterator ti = rootObject.getFormatNode().getIterator();
        FormatNode node = null;
        boolean doSorting = false;
        while(ti.hasMoreElements()) {
            node = (FormatNode)ti.get();
            // Print-time builds skip child format nodes that isPrintNode does not select.
            if(!runtime && !isPrintNode(node)) {
                ti.nextElement();
                continue;
            }
            
            doSorting = false;
            // The child table is keyed by the parent record's bookmark and the child format node's
            // metadata.
            DataTableModel dataModel = rootObject.getDataTableModel().getTable(rootObject.getBookmark(),
                                       (DataSourceTreeNode)node.getRecordFormat().getMetaData());
            if(dataModel == null) {
                try {
                    dataModel = rootObject.getDataTableModel().createTable(grid.getDataModelListener(),
                                        rootObject.getBookmark(),
                                        (DataSourceTreeNode)node.getRecordFormat().getMetaData());
                } catch (Exception e) {
                    // A DataModelException goes to the caller; any other exception is reported
                    // and, with dataModel still null, that format node is skipped.
                    if (e instanceof DataModelException)
                        throw((DataModelException)e);
                    grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
                }
            }
            
            if(dataModel == null) {
                ti.nextElement();
                continue;
            }

            HiGridInternalData internalData = (HiGridInternalData)dataModel.getInternalData(grid);
            
            // Summary data is created for a table that has no internal data or whose internal data
            // has no data table yet.
            if (internalData == null || internalData.getDataTable() == null)
            {
                ((HiGridData)grid.getDataModel()).createSummaryDataTable(grid, dataModel, node);
            }

            numberOfScrollableRows += createRuntimeChildren(rootObject, node, dataModel, (numberOfScrollableRows == 0), null);
            ti.nextElement();
        }
        
        FormatNode rootLevel = rootObject.getFormatNode();
        // The after-details row is appended only when at least one child row was built; node then
        // holds the last child format node the loop visited.
        if(numberOfScrollableRows > 0 && rootLevel.getAfterDetailsFormat().isShowing()) {
            RowNode rowNode = createRowNode(node, rootLevel.getAfterDetailsFormat(), rootObject.getDataTableModel(), 0);
            rootObject.add(rowNode);
        }
    }
    
    /**
     * Rebuilds the rows of one specific child table under rootObject and returns the format node
     * whose table matched, or null when none did. Rows of other tables only add to the count,
     * which decides whether the matching table still gets the before-details row.
     */
    protected FormatNode createRuntimeChildren(RowNode rootObject, DataTableModel dataTableModel) {
        int numberOfScrollableRows = 0;
        FormatNode formatNode = null;
        TreeIterator ti = rootObject.getFormatNode().getIterator();
        FormatNode node = null;
        while(ti.hasMoreElements()) {
            node = (FormatNode)ti.get();
            DataTableModel dataModel = rootObject.getDataTableModel().getTable(rootObject.getBookmark(), 
                                       (DataSourceTreeNode)node.getRecordFormat().getMetaData());
            if(dataModel == null) {
                ti.nextElement();
                continue;
            }
            
            if(dataModel == dataTableModel) {
                formatNode = node;
                RowNode rnBefore = null;
                // The iterator is advanced before building so the next format node can be peeked;
                // the continue then skips the advance at the bottom.
                ti.nextElement();
                if(ti.hasMoreElements()) {
                    FormatNode nextNode = (FormatNode)ti.get();
                    // New rows go in front of the next format node's group to keep the groups in
                    // format order; a null result appends them.
                    rnBefore = findInsertBeforeFormatNode(rootObject, nextNode);
                }
                numberOfScrollableRows += createRuntimeChildren(rootObject, node, dataModel, (numberOfScrollableRows == 0), rnBefore);
                continue;
            }
            // A failing row count is reported and that table adds nothing to the count.
            try {
                numberOfScrollableRows += dataModel.getRowCount();
            } catch (Exception e) {
                grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
            }
            ti.nextElement();
        }
        return formatNode;
    }
    
    /**
     * Adds the rows for one table under rootObject: an optional before-details row, the header,
     * one record row per table row with its children as the auto-traverse mode decides, then the
     * footer. Returns the table's row count, or 0 when it is empty or cannot be read.
     */
    protected int createRuntimeChildren(RowNode rootObject, FormatNode node, DataTableModel dataModel,
                                        boolean checkBeforeDetails, RowNode rnBefore) {
        int numberOfScrollableRows = 0;
        try {
            numberOfScrollableRows = dataModel.getRowCount();
        } catch (Exception e) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
        }
        // An empty or unreadable table adds no rows at all, not even a header or footer.
        if(numberOfScrollableRows == 0) return 0;
        
        Exception e = null;
        FormatNode rootLevel = rootObject.getFormatNode();
        RowNode rowNode;
        // The before-details row is tied to the parent's table and uses bookmark 0.
        if(checkBeforeDetails && rootLevel.getBeforeDetailsFormat().isShowing()) {
            rowNode = createRowNode(node, rootLevel.getBeforeDetailsFormat(),
                                    rootObject.getDataTableModel(), 0);
            addRowNode(rootObject, rowNode, rnBefore);
        }
        
        long bookmark = 0;
        HeaderFormat headerFormat = node.getHeaderFormat();
        
        for(int i=0;i<numberOfScrollableRows;i++) {
            // The header comes before the first record; with repeat headers it is added again
            // before a later record only when lastHeaderFormatNode changed, e.g. when record A
            // opened a child folder whose header set it to the child node, a header is inserted
            // again before record B.
            if(headerFormat.isShowing() && (i==0 || (headerFormat.isRepeatHeader() && lastHeaderFormatNode != node))) {
                rowNode = createRowNode(node, headerFormat, dataModel, 0);
                addRowNode(rootObject, rowNode, rnBefore);
                lastHeaderFormatNode = node;
            }

            // The record row carries the table's identifier for row i as its bookmark.
            bookmark = dataModel.getRowIdentifier(i);
            rowNode = createRowNode(node, node.getRecordFormat(), dataModel, bookmark);
            addRowNode(rootObject, rowNode, rnBefore);
            
            if(node.hasChildren()) {
                // Open any children folders
                boolean createChildren = false;
                // Modes as coded: 1 asks the expansion listeners, 2 always builds children, 3
                // takes a state from the auto-traverse callback and asks the listeners only for
                // state 1; other modes, or mode 3 with no callback, leave the folder unbuilt.
                // Print-time builds always build children.
                int autoTraverse = node.getAutoTraverse(); 
                if (runtime) {
                    switch(autoTraverse) {
                    	case 1:
                            createChildren = grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, 
                                                                1, rowNode));
                            break;
                        case 2:
                            createChildren = true;
                            break;
                        case 3:
                            if(grid.getAutoTraverseCallback() != null) {
                                byte rowState = grid.getAutoTraverseCallback().getState(grid, rowNode);
                                if(rowState == 1) {
                                    // Let the listeners veto the opening of the node
                                    createChildren = grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, 
                                               1, rowNode));
                                } else {
                                    // Any other callback state is applied directly without
                                    // building children, e.g. 0 shows the row as a closed folder.
                                    rowNode.setState(rowState);
                                    createChildren = false;
                                }
                            }
                            break;
                    }
                } else {
                    createChildren = true;
                }
                
                if(createChildren) {
					// openFolder returns at once for state 1, so the row is marked closed before
					// opening it.
					rowNode.setState((byte) 0);
					openFolder(rowNode);
                    // In mode 2 the children are built and the folder is closed again at once;
                    // resetting lastHeaderFormatNode keeps the child header from triggering a
                    // repeated header before the next record.
                    if(rowNode.hasChildren() && autoTraverse == 2) {
                        closeFolder(rowNode);
                        lastHeaderFormatNode = node;
                    }
                }
            } else {
                // state 2: leaf row
                rowNode.setState((byte) 2);
            }
        }
        
        // The footer follows all record rows of this table and uses bookmark 0.
        if(node.getFooterFormat().isShowing()) {
            rowNode = createRowNode(node, node.getFooterFormat(), dataModel, 0);
            addRowNode(rootObject, rowNode, rnBefore);
        }
        
        // The default sort starts at the first row in the tree whose table is this one.
        if(sortTable && dataModel != null) {
            SortData sortData = node.getDefaultSortData();
            if(sortData != null) {
                SortGrid sortGrid = new SortGrid(grid, false);
                sortGrid.sortColumn(node, findFirstRowNode(rootObject, dataModel), sortData);
            }
        }
        
        return numberOfScrollableRows;
    }
    
    /*
     * This is the top-level method to create a tree of RowNodes (in a RowTree)
     * corresponding to the DataTableModel (root is in DataModel)
     * based on top-level FormatNode
     */
    protected void createRuntimeTree(FormatTree formatTree) {
        // Without a format tree, a data model or a format root the existing tree is left as it is.
        if(formatTree == null || grid.getDataModel() == null) return;
        FormatNode formatNode = (FormatNode)formatTree.getRoot();
        if(formatNode == null) return;

    	/* The original tree's (RowTree) nodes will be destroyed.  Create a new
    	 * root RowNode corresponding to a RowFormat of null, pass this to
    	 * createRuntimeChildren to recursively build all the sub-ordinates
    	 */
    	RowNode rootRowNode = createRowNode(formatNode, null, (DataTableModel)null, 0);
    	setRoot(rootRowNode);
        // Cleared so the first header of the new tree is never treated as a repeat.
        lastHeaderFormatNode = null;
        // make sure dataModel is initialized
        if (grid.getDataModel() == null) return;

        // the DataModel has a tree of DataTableModels; the RowTree is built
        // starting from its root
        DataTableModel rootDataTable = 
          (DataTableModel)grid.getDataModel().getDataTableTree().getRoot();

        if (runtime)
            // let HiGridData set up its summary data for the root table
               ((HiGridData)grid.getDataModel()).setSummaryDataRoot(grid, rootDataTable);
            
        // Undoes any earlier setSortTable(false) for this rebuild.
        sortTable = true;

        // go recursively and create nodes of RowNodes in the RowTree for each
        // RowNode
        createRuntimeChildren(rootRowNode, formatNode, rootDataTable, false, null);

        // Total and height are reset here and recounted from the finished tree, so counts added by
        // folders opened during the build do not add to them.
        scrollableRowsHeight = 0;
        setTotalNumberOfScrollableRows(0);
        addTotalNumberOfScrollableRows(getNumberOfScrollableRows(rootRowNode, true));
        
        // Only runtime builds recompute width and viewport here.
        if (runtime) updateGridState();
        ((HiGridData)grid.getDataModel()).resetSummaryDataTables(grid, true);
        // A single update event of type 2 reports the finished rebuild.
        if (runtime) {
            grid.fireHiGridUpdateEvent(new HiGridUpdateEvent(grid,
                               2));
        }
    }
    /**
     * Draws firstNode and each later sibling in order, descending into open rows; it returns false
     * and stops as soon as any row's draw returns false, and a null firstNode counts as success.
     */
    protected boolean displayRowChildren(Graphics gc, RowNode firstNode) {
        if(firstNode == null) return true;
        TreeIterator ti = ((DataSourceTreeNode)firstNode.getParent()).getIterator(firstNode);
        while(ti.hasMoreElements()) {
            RowNode rowNode = (RowNode)ti.get();
            if(!rowNode.draw(gc, grid)) {
                return false;
            }
            if(rowNode.getState() == 1) {
                if(!displayRowChildren(gc, (RowNode)rowNode.getFirstChild())) {
                    return false;
                }
            }
            ti.nextElement();
        }
        return true;
    }
    
    protected void displayRuntimeTree(Graphics gc) {
        if(grid.getDataModel() == null) {
            return;
        }

        // Default trees are created before anything is drawn.
        grid.createDefaultTrees();
        
        displayThisRowAndBelow(gc, getTopRowNode());
    }
    
    /**
     * Draws from node to the end of the visible rows: after node's remaining siblings it moves to
     * the parent's next sibling and draws from there, and when a parent has none it climbs again
     * without drawing. It ends at the root, whose parent is null.
     */
    protected boolean displayThisRowAndBelow(Graphics gc, RowNode node) {
        boolean hasUncle = true;
        RowNode next;
        while(node != null && node.getParent() != null) {
            if(hasUncle) {
                if(!displayRowChildren(gc, node)) {
                    return false;
                }
            }
            next = getNextUncle(node);
            hasUncle = next != null;
            node = (hasUncle ? next : (RowNode)node.getParent());
        }
        return true;
    }
    
    /**
     * A row past lastPageTopRow jumps to the last page. Otherwise PageDownWalk from the top row
     * finds the last row within one grid height and RowWalk(1, true) steps one row further; e.g. a
     * walk ending at index 24 makes 25 the new top row.
     */
    protected int doPageDown(int row) {
        RowNode rowNode = getTopRowNode();
        
        if(row > lastPageTopRow) {
            row = lastPageTopRow;
            rowNode = lastPageTopRowNode;
        } else {
            PageDownWalk walkable = new PageDownWalk(row, grid.getGridArea().getSize().height);
            walk(rowNode, walkable);

            RowWalk rowWalkable = new RowWalk(1, true);
            walk(walkable.getFoundNode(), rowWalkable);
            
            rowNode = rowWalkable.getFoundNode();
            row = walkable.getRowIndex()+1;
        }
        
        return updateGridArea(row, rowNode);
    }
    
    /**
     * PageUpWalk walks upward from the current top row over one grid height; the node and index it
     * finds become the new top row, clamped and laid out by updateGridArea.
     */
    protected int doPageUp(int row) {
        RowNode rowNode = getTopRowNode();
        PageUpWalk walkable = new PageUpWalk(row, grid.getGridArea().getSize().height,
                                             rowNode);
        walk(rowNode, walkable);
        
        return updateGridArea(walkable.getRowIndex(), walkable.getFoundNode());
    }
    
    /**
     * Depth-first preorder over all descendants, open or closed, returning the first row whose
     * table is the same object as dtm; a null rootObject means the tree root.
     */
    public RowNode findFirstRowNode(RowNode rootObject, DataTableModel dtm) {
        if(rootObject == null) {
             rootObject = (RowNode)getRoot();
        }
        TreeIterator ti = ((DataSourceTreeNode)rootObject).getIterator();
        while(ti.hasMoreElements()) {
            RowNode rowNode = (RowNode)ti.get();
            if(dtm == rowNode.getDataTableModel()) return rowNode;
            RowNode nextNode = findFirstRowNode(rowNode, dtm);
            if(nextNode != null) return nextNode;
            ti.nextElement();
        }
        return null;
    }
    
    /**
     * Looks only at direct children, returning the first header row of formatNode, or null.
     */
    public RowNode findHeaderRowNode(RowNode rootObject, FormatNode formatNode) {
        if(rootObject == null) {
             rootObject = (RowNode)getRoot();
        }
        TreeIterator ti = ((DataSourceTreeNode)rootObject).getIterator();
        while(ti.hasMoreElements()) {
            RowNode rowNode = (RowNode)ti.get();
            if(rowNode.getFormatNode() == formatNode && rowNode.getRowFormat() instanceof HeaderFormat) return rowNode;
            ti.nextElement();
        }
        return null;
    }
    
    /**
     * Scans the children from last to first and returns the first row of the last contiguous run
     * belonging to formatNode, e.g. children A,A,B,B give the first B for B; null when no child
     * belongs to it.
     */
    protected RowNode findInsertBeforeFormatNode(RowNode rootObject, FormatNode formatNode) {
        RowNode rn = (RowNode)((DataSourceTreeNode)rootObject).getLastChild();
        RowNode rnBefore = null;
        while(rn != null) {
            if(rn.getFormatNode() == formatNode) {
                rnBefore = rn;
            } else if(rnBefore != null) {
                return rnBefore;
            }
            rn = (RowNode)((DataSourceTreeNode)rootObject).getPreviousChild(rn);
        }
        return rnBefore;
    }
    
    /**
     * Scans backward from the last child past every row that is not a record or header of
     * formatNode and returns the row just after the last such record or header, e.g. its footer.
     * It returns null when the last child already qualifies, and the first child when no child
     * does.
     */
    protected RowNode findInsertBeforeNode(RowNode rootObject, FormatNode formatNode) {
        RowNode rn = (RowNode)((DataSourceTreeNode)rootObject).getLastChild();
        RowNode rnBefore = null;
        while(rn != null &&
                             (rn.getFormatNode() != formatNode ||
                             !(rn.getRowFormat() instanceof RecordFormat ||
                             rn.getRowFormat() instanceof HeaderFormat))) {
            rnBefore = rn;
            rn = (RowNode)((DataSourceTreeNode)rootObject).getPreviousChild(rnBefore);
        }
        return rnBefore;
    }
    
    /**
     * LastRowWalk from the root's last child finds the last row, then PageUpWalk walks upward from
     * index total - 1 over the grid height minus that row's height. Whatever it finds becomes the
     * last page's top row; when no last row is found the index stays total - 1 and the node null.
     */
    protected void findLastPageTopRow() {
        LastRowWalk lrWalkable = new LastRowWalk();
        RowNode row = (RowNode)grid.getRowTree().getRootNode().getLastChild();
        walk(row, lrWalkable);
        
        int rowIndex = getTotalNumberOfScrollableRows()-1;
        RowNode rowNode = null;
        
        rowNode = lrWalkable.getFoundNode();
        if(rowNode != null) {
            PageUpWalk puWalkable = new PageUpWalk(rowIndex, (grid.getGridArea().getSize().height -
                                      lrWalkable.getFoundNode().getHeight()), rowNode);
            walk(rowNode, puWalkable);
            rowIndex = puWalkable.getRowIndex();
            rowNode = puWalkable.getFoundNode();
        }
        lastPageTopRow = rowIndex;
        lastPageTopRowNode = rowNode;
    }
    
    /**
     * Returns the next sibling, or null when it belongs to another format node; a null formatNode
     * disables that check.
     */
    protected RowNode findNextNode(RowNode rowNode, FormatNode formatNode) {
        RowNode rn = (RowNode)rowNode.getNextSibling();
            // make sure formatNodes are equal
            if(rn != null && formatNode != null && rn.getFormatNode() != formatNode) return null;
        return rn;
    }
    
    /**
     * Skips non-record siblings such as headers after rowNode and returns the first record row,
     * giving null once a sibling of another format node is reached.
     */
    protected RowNode findNextRecordRowNode(RowNode rowNode, FormatNode formatNode) {
        RowNode rn;
        RowNode rnParent = (RowNode)rowNode.getParent();
        rn = (RowNode)rnParent.getNextChild(rowNode);
        while(rn != null) {
            if(formatNode != null && rn.getFormatNode() != formatNode) return null;
            if(rn.getRowFormat() instanceof RecordFormat) return rn;
            rn = (RowNode)rnParent.getNextChild(rn);
        }
        return null;
    }
    
    /**
     * Same search as findNextRecordRowNode, but over the preceding siblings.
     */
    protected RowNode findPreviousRecordRowNode(RowNode rowNode, FormatNode formatNode) {
        RowNode rn;
        RowNode rnParent = (RowNode)rowNode.getParent();
        rn = (RowNode)rnParent.getPreviousChild(rowNode);
        while(rn != null) {
            if(formatNode != null && rn.getFormatNode() != formatNode) return null;
            if(rn.getRowFormat() instanceof RecordFormat) return rn;
            rn = (RowNode)rnParent.getPreviousChild(rn);
        }
        return null;
    }
    
    /**
     * A bookmark of -1 never matches. The search descends only through record rows, so other rows
     * are neither matched nor searched, and the first match in preorder wins when bookmarks repeat
     * across tables.
     */
    public RowNode findRecordRowNode(RowNode rootObject, long bookmark) {
        if(bookmark == -1L) return null;
        
        if(rootObject == null) {
             rootObject = (RowNode)getRoot();
        }
        TreeIterator ti = ((DataSourceTreeNode)rootObject).getIterator();
        while(ti.hasMoreElements()) {
            RowNode rowNode = (RowNode)ti.get();
            if(rowNode.getRowFormat() instanceof RecordFormat) {
                if(bookmark == rowNode.getBookmark()) {
                    return rowNode;
                } else {
                    RowNode resultRowNode = findRecordRowNode(rowNode, bookmark);
                    if(resultRowNode != null) {
                        return resultRowNode;
                    }
                }
            }
            ti.nextElement();
        }
        return null;
    }
    
    /**
     * Looks only at direct children, returning the first record row of formatNode, or null.
     */
    public RowNode findRecordRowNode(RowNode rootObject, FormatNode formatNode) {
        if(rootObject == null) {
             rootObject = (RowNode)getRoot();
        }
        TreeIterator ti = ((DataSourceTreeNode)rootObject).getIterator();
        while(ti.hasMoreElements()) {
            RowNode rowNode = (RowNode)ti.get();
            if(rowNode.getFormatNode() == formatNode && rowNode.getRowFormat() instanceof RecordFormat) return rowNode;
            ti.nextElement();
        }
        return null;
    }
    
    /**
     * Returns the first direct child of rootObject that is a header row of formatNode, using the
     * tree root when rootObject is null; index does not affect the result.
     */
    public RowNode findRowNode(RowNode rootObject, FormatNode formatNode, int index) {
        if(rootObject == null) {
             rootObject = (RowNode)getRoot();
        }
        TreeIterator ti = ((DataSourceTreeNode)rootObject).getIterator();
        while(ti.hasMoreElements()) {
            RowNode rowNode = (RowNode)ti.get();
            if(rowNode.getFormatNode() == formatNode && rowNode.getRowFormat() instanceof HeaderFormat) return rowNode;
            ti.nextElement();
        }
        return null;
    }
    
    /**
     * Collects each distinct table among the direct children once, since many rows share one
     * table; closeFolder uses this list to release their cached children.
     */
    protected Vector getDataTableChildren(RowNode rowNode) {
        Vector uniqueChildren = new Vector();
        TreeIterator ti = rowNode.getIterator();
        while(ti.hasMoreElements()) {
            RowNode node = (RowNode)ti.get();
            if(node.getDataTableModel() != null) addUnique(uniqueChildren, node.getDataTableModel());
            ti.nextElement();
        }
        return uniqueChildren;
    }
    
    /**
     * Returns the table of the first direct record child of formatNode, or null when there is
     * none.
     */
    protected DataTableModel getDataTableModel(FormatNode formatNode, RowNode rootObject) {
        DataTableModel dtm = null;
        TreeIterator ti = rootObject.getIterator();
        while(ti.hasMoreElements()) {
            RowNode rowNode = (RowNode)ti.get();
            if(rowNode.getFormatNode() == formatNode && rowNode.getRowFormat() instanceof RecordFormat) {
                dtm = rowNode.getDataTableModel();
                break;
            }
            ti.nextElement();
        }
        return dtm;
    }
    
    protected int getFirstLevelGridAreaWidth() { return firstLevelGridAreaWidth; }
    
    /**
     * Checks only the first two children of the root, e.g. a header followed by a record; anything
     * else gives null.
     */
    protected RowNode getFirstRecordRowNode() {
        if (getRoot() == null) return (null);
        RowNode first = (RowNode)getRootNode().getFirstChild();
        if(first == null) return null;
        if(first.getRowFormat() instanceof RecordFormat) return first;
        first = (RowNode)first.getNextSibling();
        if(first == null) return null;
        if(first.getRowFormat() instanceof RecordFormat) return first;
        return null;
    }
    
    protected int getGridAreaRows() { return gridAreaRows; }
    
    public int getGridAreaWidth() { return gridAreaWidth; }
   
    /**
     * Returns the parent's next sibling, or null when rootObject has no parent.
     */
    protected RowNode getNextUncle(RowNode rootObject) {
        RowNode parent = (RowNode)rootObject.getParent();
        if(parent != null) {
            return (RowNode) (parent.getNextSibling());
        }
        return null;
    }
    
    /**
     * A null rowNode gives a list holding just the format tree root, or an empty list; otherwise
     * the row's format node followed by its direct child format nodes.
     */
    protected Vector getNodeLevelList(RowNode rowNode) {
        Vector list = new Vector();
        FormatNode node = null;
        if(rowNode == null) {
            node = (FormatNode)grid.getFormatTree().getRoot();
            if(node != null) {
                list.addElement(node);
            }
            return list;
        }
        list.addElement(rowNode.getFormatNode());
        TreeIterator ti = rowNode.getFormatNode().getIterator();
        while(ti.hasMoreElements()) {
            node = (FormatNode)ti.get();
            list.addElement(node);
            ti.nextElement();
        }
        return list;
    }
    
    /**
     * Counts only direct children belonging to node, without descending, and moves their format
     * node count and scrollableRowsHeight up or down by add; the grid total is left to the caller.
     */
    protected int getNumberOfScrollableRows(RowNode rootObject, FormatNode node, boolean add) {
        if(rootObject == null) { return 0; }
        int numberOfChildrenRows = 0;

        TreeIterator ti = rootObject.getIterator();
        while(ti.hasMoreElements()) {
            RowNode rowNode = (RowNode)ti.get();
            FormatNode formatNode = rowNode.getFormatNode();
            if(formatNode != node) {
                ti.nextElement();
                continue;
            }
            
            numberOfChildrenRows++;
            if(add) {
                formatNode.addNumberOfScrollableRows(1);
                scrollableRowsHeight += rowNode.getHeight();
            } else {
                formatNode.subtractNumberOfScrollableRows(1);
                scrollableRowsHeight -= rowNode.getHeight();
                if(scrollableRowsHeight < 0) {
                    scrollableRowsHeight = 0;
                    System.out.println("scrollableRowsHeight less than zero");
                }
            }
            ti.nextElement();
        }
        return numberOfChildrenRows;
    }
    
    /**
     * Counts every row visible beneath rootObject: each direct child plus, recursively, the
     * children of open rows; e.g. three children with the middle one open over two rows give 5.
     * Rows with no format node are counted but change neither per-format counts nor height, and
     * callers pass the result on to the grid total.
     */
    protected int getNumberOfScrollableRows(RowNode rootObject, boolean add) {
        if(rootObject == null) return 0;
        int numberOfChildrenRows = 0;

        TreeIterator ti = rootObject.getIterator();
        while(ti.hasMoreElements()) {
            RowNode rowNode = (RowNode)ti.get();
            if(rowNode.getState() == 1) {
                numberOfChildrenRows += getNumberOfScrollableRows(rowNode, add);
            }
            
            numberOfChildrenRows++;
            FormatNode formatNode = rowNode.getFormatNode();
            if(formatNode != null) {
                if(add) {
                    formatNode.addNumberOfScrollableRows(1);
                    scrollableRowsHeight += rowNode.getHeight();
                } else {
                    formatNode.subtractNumberOfScrollableRows(1);
                    scrollableRowsHeight -= rowNode.getHeight();
                    if(scrollableRowsHeight < 0) {
                        scrollableRowsHeight = 0;
                        System.out.println("scrollableRowsHeight less than zero");
                    }
                }
            }
            ti.nextElement();
        }
        return numberOfChildrenRows;
    }
    
    /**
     * Returns the parent's previous sibling, or null when rootObject has no parent.
     */
    protected RowNode getPreviousUncle(RowNode rootObject) {
        RowNode parent = (RowNode)rootObject.getParent();
        if(parent != null) {
            return (RowNode) (parent.getPreviousSibling());
        }
        return null;
    }
    
    /**
     * RowValueWalk runs downward from the first row; its count is the index of rowNode among the
     * visible rows.
     */
    protected int getRowIndex(RowNode rowNode) {
        RowValueWalk walkable = new RowValueWalk(rowNode);
        walk((RowNode)getRootNode().getFirstChild(), walkable);
        return walkable.getCount();
    }
    
    /**
     * The inverse of getRowIndex: walks from the first row to the visible row at index.
     */
    protected RowNode getRowNode(int index) {
        RowNodeWalk walkable = new RowNodeWalk(index);
        walk((RowNode)getRootNode().getFirstChild(), walkable);
        return walkable.getFoundNode();
    }
    
    protected int getScrollableRowsHeight() { return scrollableRowsHeight; }
    
    protected RowNode getTopRowNode() { return topRowNode; }
    
    /**
     * Walks from lastVisibleRow with a budget of the grid height less that row's own height and
     * returns the node the walk settles on.
     */
    protected RowNode getTopRowNodeFromLastFullyVisibleRow(RowNode lastVisibleRow) {
        LastVisibleRowWalk walkable = new LastVisibleRowWalk(grid.getGridArea().getSize().height -
                                      lastVisibleRow.getHeight());
        walk(lastVisibleRow, walkable);
        return walkable.getFoundNode();
    }
    
    public int getTotalNumberOfScrollableRows() { return totalNumberOfScrollableRows; }
    
    /**
     * Print format 2 selects every format node; otherwise the record format's meta ID must appear
     * in metaIDArray, which must be set then, as createPrintTimeTree does.
     */
    protected boolean isPrintNode(FormatNode node) {
        if(grid.getPrintFormat() == 2) return true;
        for(int i=0;i<metaIDArray.length;i++) {
            if(metaIDArray[i] == node.getRecordFormat().getMetaData().getMetaID()) return true;
        }
        return false;
    }
    
    /**
     * Builds children only the first time, or again after closeFolder discarded them; exceptions
     * are reported as error events. A folder that ends with no children becomes a leaf (state 2)
     * and adds no rows.
     */
    protected void openFolder(RowNode rowNode) {
        if(rowNode == null || rowNode.getState() == 1) return;
        rowNode.setState((byte) 1);
        if(!rowNode.hasChildren()) {
            try {
                createRuntimeChildren(rowNode);
            } catch (Exception e) {
                grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
            }
        }
        
        if(!rowNode.hasChildren()) {
            rowNode.setState((byte) 2);
        } else {
            // Only a folder with children adds its visible rows and its repeated header to the
            // counts.
            addTotalNumberOfScrollableRows(getNumberOfScrollableRows(rowNode, true));
            addRepeatHeader(rowNode);
        }
        
        updateGridArea();
    }

    /**
     * True when table has no row in the tree, or when any ancestor of its first row below the root
     * is closed.
     */
    protected boolean parentFolderClosed(DataTableModel table) {
        RowNode rowNode = findFirstRowNode(null, table);
        if(rowNode == null) return true;
        RowNode rootObject = (RowNode)getRoot();
        RowNode parent = (RowNode)rowNode.getParent();
        while(parent != null && parent != rootObject) {
            if(parent.getState() == 0) return true;
            parent = (RowNode)parent.getParent();
        }
        return false;
    }
    /**
     * Undoes addRepeatHeader: a header row directly after the folder, of the same format node, is
     * uncounted and removed.
     */
    protected void removeRepeatHeader(RowNode rowNode) {
        FormatNode node = rowNode.getFormatNode();
        HeaderFormat headerFormat = node.getHeaderFormat();

        if(headerFormat.isShowing() && headerFormat.isRepeatHeader()) {
            RowNode rn = findNextNode(rowNode, node);
            if(rn != null && rn.getRowFormat() instanceof HeaderFormat) {
                subtractTotalNumberOfScrollableRows(rn, node);
                ((RowNode)rowNode.getParent()).remove(rn);
            }
        }
    }
    /**
     * Stores the width plus the grid's extra width.
     */
    protected void setFirstLevelGridAreaWidth(int width) {
        firstLevelGridAreaWidth = width + grid.getExtraWidth();
    }
    
    /**
     * Recomputes the last page first, then keeps the current top row or, when there is none, walks
     * from the first row to the one at the scrollbar's value.
     */
    protected int setGridAreaRows() {
        if(grid.getDataModel() == null) return 0;
        findLastPageTopRow();
        RowNode rowNode = getTopRowNode();
        int rowIndex = grid.getVerticalScrollbar().getValue();
        if(rowNode == null) {
            rowNode = (RowNode)getRootNode().getFirstChild();
            RowWalk walkable = new RowWalk(rowIndex, true);
            walk(rowNode, walkable);
            rowNode = walkable.getFoundNode();
        }
        return setGridAreaRows(rowIndex, rowNode);
    }
    
    /**
     * Clamps to the last page, then counts the rows PageDownWalk reaches within one grid height,
     * e.g. top 10 with the walk ending at 24 gives 15 rows. The top node and the scrollbar are
     * updated, and the possibly clamped index is returned.
     */
    protected int setGridAreaRows(int rowIndex, RowNode rowNode) {
        if(rowIndex > lastPageTopRow) {
            rowIndex = lastPageTopRow;
            rowNode = lastPageTopRowNode;
        }
        PageDownWalk walkable = new PageDownWalk(rowIndex,
                                         grid.getGridArea().getSize().height);
        walk(rowNode, walkable);
        gridAreaRows = (walkable.getRowIndex() - rowIndex + 1);
        setTopRowNode(rowNode);
        grid.getVerticalScrollbar().setValue(rowIndex);
        
        return rowIndex;
    }
    
    protected void setGridAreaWidth(int width) {
        // The grid's extra width is added on every set, so callers pass the bare content width.
        gridAreaWidth = (width + grid.getExtraWidth());
    }

    protected void setScrollableRowsHeight(int height) { scrollableRowsHeight = height; }
    
    protected void setSortTable(boolean sort) { sortTable = sort; }
    
    /**
     * Finds the row at value, makes it the top row and syncs the scrollbar to the index
     * updateGridArea settles on after clamping.
     */
    protected void setTopRow(int value) {
        if (getRoot() == null) return;
        RowNodeWalk walkable = new RowNodeWalk(value);
        walk((RowNode)getRootNode().getFirstChild(), walkable);
        setTopRowNode(walkable.getFoundNode());
        
        int newValue = updateGridArea(value, walkable.getFoundNode());
        grid.getVerticalScrollbar().setValue(newValue);
    }
    
    /**
     * Looks up the index of rowNode with RowValueWalk so the scrollbar matches the new top row.
     */
    protected void setTopRow(RowNode rowNode) {
        if (getRoot() == null) return;
        RowValueWalk walkable = new RowValueWalk(rowNode);
        walk((RowNode)getRootNode().getFirstChild(), walkable);
        setTopRowNode(rowNode);
        
        int value = updateGridArea(walkable.getCount(), rowNode);
        grid.getVerticalScrollbar().setValue(value);
    }

    protected void setTopRowNode(RowNode rowNode) { topRowNode = rowNode; }
    
    protected void setTotalNumberOfScrollableRows(int rows) {
        totalNumberOfScrollableRows = rows;
        // A total driven below zero by unbalanced subtraction is held at zero.
        if(totalNumberOfScrollableRows < 0) totalNumberOfScrollableRows = 0;
    }
    
    protected void subtractTotalNumberOfScrollableRows(int rows) {
        setTotalNumberOfScrollableRows(totalNumberOfScrollableRows-rows);
    }
    
    /**
     * Removes one row from the grid total and its format node's count and subtracts its height,
     * clamping the height at zero.
     */
    protected void subtractTotalNumberOfScrollableRows(RowNode rowNode, FormatNode formatNode) {
        subtractTotalNumberOfScrollableRows(1);
        formatNode.subtractNumberOfScrollableRows(1);
        scrollableRowsHeight -= rowNode.getHeight();
        if(scrollableRowsHeight < 0) {
            scrollableRowsHeight = 0;
            System.out.println("scrollableRowsHeight less than zero");
        }
    }
    
    /**
     * Recomputes width and viewport, then lays out the grid.
     */
    protected void updateGridArea() {
        updateGridState();
        grid.layoutGrid();
    }
    
    /**
     * Sets the top row without recomputing width or the last page, then lays out; returns the
     * clamped index.
     */
    protected int updateGridArea(int rowIndex, RowNode rowNode) {
        rowIndex = setGridAreaRows(rowIndex, rowNode);
        grid.layoutGrid();
        return rowIndex;
    }
    
    /**
     * Width is computed before rows; setGridAreaRows also refreshes the last page from the current
     * counts.
     */
    protected void updateGridState() {
        computeTotalWidth();
        setGridAreaRows();
    }
    
    /**
     * The walkable chooses the direction; both directions pass only visible rows, descending only
     * into open folders.
     */
    public void walk(RowNode node, Walkable walkable) {
        if(walkable.getDownward()) walkDown(node, walkable);
        else walkUp(node, walkable);
    }
        
    /**
     * Calls previous(node) once, then visits node and its later siblings with their open
     * descendants, then moves to the parent's next sibling as displayThisRowAndBelow does. It
     * stops as soon as done() reports true.
     */
    private void walkDown(RowNode node, Walkable walkable) {
        boolean hasUncle = true;
        RowNode next;
        walkable.previous(node);
        while(node != null && node.getParent() != null) {
            if(hasUncle) {
                walkDownMore(node, walkable);
                if(walkable.done()) return;
            }
            next = getNextUncle(node);
            hasUncle = next != null;
            node = (hasUncle ? next : (RowNode)node.getParent());
        }
    }
    
    /**
     * Each row is passed to next, then to find; a true find ends only this sibling list, and the
     * outer loops stop only when done() is true.
     */
    private void walkDownMore(RowNode firstNode, Walkable walkable) {
        if(firstNode == null) {
            return;
        }
        TreeIterator ti = ((DataSourceTreeNode)firstNode.getParent()).getIterator(firstNode);
        
        while(ti.hasMoreElements()) {
            RowNode rowNode = (RowNode)ti.get();
            walkable.next(rowNode);
            if(walkable.find(rowNode)) return;
            if(rowNode.getState() == 1) {
                walkDownMore((RowNode)rowNode.getFirstChild(), walkable);
                if(walkable.done()) return;
            }
            ti.nextElement();
        }
    }
    
    /**
     * Visits the rows above node in reverse display order: earlier siblings with their open
     * descendants, then the parent, then repeats from the parent. node itself is not visited.
     */
    private void walkUp(RowNode node, Walkable walkable) {
        RowNode next;
        while(node != null && node.getParent() != null) {
            walkUpMore((RowNode)node.getPreviousSibling(), walkable);
            if(walkable.done()) return;
            next = (RowNode)node.getParent();
            // The root row is never passed to the walkable; the walk ends when it would be
            // reached.
            if(next.getParent() == null) return;
            walkable.next(next);
            if(walkable.find(next)) return;
            node = (next != null ? next : (RowNode)node.getParent());
        }
    }
    
    /**
     * Iterates from firstNode toward the first sibling; an open row's children are visited, last
     * child first, before the row itself, which is the reverse of drawing order.
     */
    private void walkUpMore(RowNode firstNode, Walkable walkable) {
        if(firstNode == null) {
            return;
        }
        TreeIterator ti = ((DataSourceTreeNode)firstNode.getParent()).getIterator(firstNode, false);
        
        while(ti.hasMoreElements()) {
            RowNode rowNode = (RowNode)ti.get();
            if(rowNode.getState() == 1) {
                walkUpMore((RowNode)rowNode.getLastChild(), walkable);
                if(walkable.done()) return;
            }
            walkable.next(rowNode);
            if(walkable.find(rowNode)) return;
            ti.nextElement();
        }
    }
}
