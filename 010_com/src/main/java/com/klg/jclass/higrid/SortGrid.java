/*
 * Reorders the rows of one format node under a parent row by column values, and tracks sort
 * direction. sortColumn picks a SortData, either the format node's default or one stored per data
 * table, toggling direction when the same column is sorted again, then finds a comparator and
 * calls sortDataTable. That collects rows and key values in setupRowData, lets listeners veto
 * through a start event, sorts, reinserts rows with resetRowData, restores repeat headers and
 * fires a finished event. A failed sort rolls the direction back, and a copy of the SortData is
 * stored in the data table's internal data.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeIterator;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

public class SortGrid implements Serializable {
    /**
     * Ensures serializable class initialization is stable.
     */
    static final long serialVersionUID = -7147369157833545298L;

    /**
     * Dynamic sort type. The sort type used in a sort operation cannot be
     * determined.
     */
    public static final int   UNKNOWN = 0;
    
    /**
     * Dynamic sort type. Sort is in ascending order.
     */
    public static final int   ASCENDING = 1;
    
    /**
     * Dynamic sort type. Sort is in descending order.
     */
    public static final int   DESCENDING = 2;

    /**
     * Every sortColumn overload returns early when this is null; sortDataTable and getSortable use
     * it without a check.
     */
    protected HiGrid          grid = null;
    
    /**
     * Whether sorting uses the format node's default sort data instead of the
     * sort data stored with each data table.
     */
    protected boolean         useDefaultSortData = false;

    public SortGrid(final HiGrid grid, final boolean useDefaultSortData) {
        this.grid = grid;
        this.useDefaultSortData = useDefaultSortData;
    }

    /**
     * Restores repeat headers after setupRowData removed them. Each record row of formatNode under
     * parentRow whose state is 1 and which has children gets one. Nothing is added unless the
     * header format is both showing and set to repeat.
     */
    protected void addRepeatHeaders(final RowTree tree, final RowNode parentRow, final FormatNode formatNode) {
        final HeaderFormat headerFormat = formatNode.getHeaderFormat();
        if (!headerFormat.isShowing() || !headerFormat.isRepeatHeader()) {
            return;
        }

        // The iterator is read with get and advanced separately with nextElement at the end of
        // each pass.
        final TreeIterator iterator = parentRow.getIterator();

        while (iterator.hasMoreElements()) {
            final RowNode rowNode = (RowNode) iterator.get();
            if (rowNode != null && rowNode.getRowFormat() instanceof RecordFormat
                && rowNode.getFormatNode() == formatNode && rowNode.getState() == 1
                && rowNode.hasChildren()) {
                tree.addRepeatHeader(rowNode);
            }
            iterator.nextElement();
        }
    }

    /**
     * Keeps sort state per data table in its HiGridInternalData for this grid, creating that
     * object on first use. A new column starts at ASCENDING; the same column again toggles the
     * stored object in place. Example: sorting Name gives ASCENDING; Name again gives DESCENDING
     * with previous ASCENDING; then Age gives a fresh ASCENDING. Returns null when the row has no
     * data table, which makes sortColumn stop.
     */
    public SortData getDataTableSortData(final FormatNode node, final CellPosition cellPosition) {
        SortData sortData = null;

        final DataTableModel dataTable = cellPosition.getRowNode().getDataTableModel();
        if (dataTable != null) {
            HiGridInternalData dataTableData = (HiGridInternalData) dataTable.getInternalData(grid);
            if (dataTableData == null) {
                dataTableData = new HiGridInternalData();
                dataTable.setInternalData(grid, dataTableData);
            }

            sortData = dataTableData.getSortData();
            if (sortData == null || sortData.getColumnName().compareTo(cellPosition.getCellFormat().getName()) != 0) {
                sortData = new SortData(cellPosition.format.getName(), ASCENDING);
                dataTableData.setSortData(sortData);
            } else {
                sortData.setNextDirection();
            }
        }

        return sortData;
    }

    /**
     * Starts from the grid's comparator and replaces it with the comparator of the first data
     * format whose name matches columnName, if that format has one. A null or empty name, or no
     * match, keeps the grid's comparator, which may itself be null.
     */
    public Comparator getSortable(final FormatNode fn, final String columnName) {
        Comparator sortable = grid.getSortable();
        if (fn == null || columnName == null || columnName.length() == 0) {
            return sortable;
        }

        final RowFormat rowFormat = fn.getRecordFormat();
        final Enumeration e = rowFormat.getDataFormats().elements();
        while (e.hasMoreElements()) {
            final CellFormat cellFormat = (CellFormat) e.nextElement();
            if (columnName.compareTo(cellFormat.getName()) == 0) {
                if (cellFormat.getSortable() != null) {
                    sortable = cellFormat.getSortable();
                }
                break;
            }
        }
        return sortable;
    }

    /**
     * Takes every row out of parentRow first, then puts them back in vector order, each placed
     * relative to the same insertion node, or appended at the end when findInsertBeforeNode
     * returns null.
     */
    protected void resetRowData(final RowTree tree, final RowNode parentRow, final FormatNode fn, final Vector vector) {
        for (final Enumeration e = vector.elements(); e.hasMoreElements();) {
            final SortRowData rowData = (SortRowData) e.nextElement();
            parentRow.remove(rowData.rowNode);
        }

        // Looked up after the removals, so the result reflects the parent's remaining children.
        final RowNode currentNode = tree.findInsertBeforeNode(parentRow, fn);
        for (final Enumeration e = vector.elements(); e.hasMoreElements();) {
            final SortRowData rowData = (SortRowData) e.nextElement();
            if (currentNode == null) {
                parentRow.add(rowData.rowNode);
            } else {
                parentRow.insert(currentNode, rowData.rowNode);
            }
        }
    }

    /**
     * Static toggle of a format node's default sort data. The first call creates an ascending
     * SortData; the same column again toggles it. A different column renames the object in place
     * and resets it to ASCENDING, leaving its previousDirection unchanged.
     */
    public static void setDefaultSortData(final FormatNode node, final String columnName) {
        SortData sortData = node.getDefaultSortData();
        if (sortData == null) {
            sortData = new SortData(columnName);
            node.setDefaultSortData(sortData);
            return;
        }
        if (sortData.columnName.compareTo(columnName) == 0) {
            sortData.setNextDirection();
        } else {
            sortData.columnName = columnName;
            sortData.direction = ASCENDING;
        }
    }

    /**
     * Stores a copy. Later toggles of the caller's SortData, such as one shared across every group
     * in sortColumn, do not alter what each data table recorded.
     */
    protected void setInternalData(final DataTableModel dataModel, final SortData sortData) {
        HiGridInternalData dataTableData = (HiGridInternalData) dataModel.getInternalData(grid);
        if (dataTableData == null) {
            dataTableData = new HiGridInternalData();
            dataModel.setInternalData(grid, dataTableData);
        }
        dataTableData.setSortData(new SortData(sortData));
    }

    /**
     * The first pass counts the record rows of fn under parentRow and strips their repeat headers;
     * with none, it returns null. The second pass builds one SortRowData per row, in child order,
     * holding one value per key read from the row's data table by bookmark.
     */
    protected Vector setupRowData(final RowTree tree, final RowNode parentRow, final FormatNode fn, final String[] keys) {
        int rowCount = 0;
        RowNode rowNode;
        for (TreeIterator iterator = parentRow.getIterator(); iterator.hasMoreElements();) {
            rowNode = (RowNode) iterator.get();
            if (rowNode != null && rowNode.getRowFormat() instanceof RecordFormat
                && rowNode.getFormatNode() == fn) {
                tree.removeRepeatHeader(rowNode);
                rowCount++;
            }
            iterator.nextElement();
        }
        if (rowCount == 0) {
            return null;
        }

        final Vector vector = new Vector(rowCount);
        DataTableModel dataTable;
        int rowIndex = 0;
        // Stops once rowCount rows are collected, the same number the first pass counted.
        for (TreeIterator iterator = parentRow.getIterator(); iterator.hasMoreElements()
            && rowIndex < rowCount; iterator.nextElement()) {
            rowNode = (RowNode) iterator.get();
            if (rowNode != null && rowNode.getRowFormat() instanceof RecordFormat
                && rowNode.getFormatNode() == fn) {
                final SortRowData rowData = new SortRowData(rowNode, keys.length);
                // rowIndex always equals the vector size here, so this appends.
                vector.insertElementAt(rowData, rowIndex);
                dataTable = rowNode.getDataTableModel();
                // A row without a data table keeps null in every key slot.
                if (dataTable != null) {
                    for (int keyIndex = 0; keyIndex < keys.length; keyIndex++) {
                        try {
                            rowData.resultData[keyIndex] = dataTable.getResultData(rowNode.getBookmark(), keys[keyIndex]);
                        } catch (final Exception e) {
                            rowData.resultData[keyIndex] = null;
                        }
                        if (rowData.resultData[keyIndex] == null) {
                            rowData.resultData[keyIndex] = "";
                        }
                    }
                }
                rowIndex++;
            }
        }
        return vector;
    }

    /**
     * Entry point for sorting by a header cell. With useParent false it sorts every group of this
     * format node in the tree; with it true, only the clicked row's siblings. Either way, a failed
     * sort restores the previous direction before the data table records a copy.
     */
    public void sortColumn(final CellPosition cellPosition, final boolean useParent) {
        if (grid == null) {
            return;
        }

        final FormatNode node = cellPosition.row.getFormatNode();
        SortData sortData = null;

        if (useDefaultSortData) {
            setDefaultSortData(node, cellPosition.format.getName());
            sortData = node.getDefaultSortData();
        } else {
            sortData = getDataTableSortData(node, cellPosition);
        }
        if (sortData == null) {
            return;
        }

        final Comparator sortable = getSortable(node, sortData.columnName);

        final RowTree rowTree = grid.getRowTree();
        if (!useParent) {
            // Each walk from current stops at the next row of node whose parent differs from the
            // last one found, so each parent's group is sorted once.
            final SortGridWalk sgWalk = new SortGridWalk(node);
            RowNode current = (RowNode) rowTree.getRootNode().getFirstChild();
            RowNode parentRow = null;
            while (current != null) {
                // init clears the last found row but keeps the last parent, so a walk that finds
                // no new group leaves current null and ends the loop.
                sgWalk.init();
                rowTree.walk(current, sgWalk);
                current = sgWalk.getLastRowNode();
                if (current != null) {
                    parentRow = (RowNode) current.getParent();
                    if (!sortDataTable(rowTree, parentRow, node,
                                       sortData.columnName, sortData.direction, sortable)) {
                        sortData.setDirection(sortData.getPreviousDirection());
                    }
                    // Records the sort on the data table of the row that opened this group.
                    setInternalData(current.getDataTableModel(), sortData);
                }
            }
        } else {
            if (!sortDataTable(rowTree, (RowNode) cellPosition.row.getParent(), node,
                               sortData.columnName, sortData.direction, sortable)) {
                sortData.setDirection(sortData.getPreviousDirection());

            }
            setInternalData(cellPosition.getRowNode().getDataTableModel(), sortData);
        }
    }

    /**
     * Reapplies the format node's default sort to the siblings of row without toggling its
     * direction. It does nothing unless default sort data is in use and set.
     */
    protected void sortColumn(final FormatNode node, final RowNode row) {
        if (grid != null && useDefaultSortData) {
            final SortData sortData = node.getDefaultSortData();
            if (sortData == null) {
                return;
            }
            final RowNode parentRow = (RowNode) row.getParent();
            final RowTree rowTree = grid.getRowTree();
            if (!sortDataTable(rowTree, parentRow, node,
                               sortData.columnName, sortData.direction, getSortable(node, sortData.columnName))) {
                sortData.setDirection(sortData.getPreviousDirection());
            }
            setInternalData(row.getDataTableModel(), sortData);
        }
    }

    /**
     * Sorts the siblings of row with the given SortData as it stands, without toggling.
     */
    protected void sortColumn(final FormatNode node, final RowNode row, final SortData sortData) {
        if (grid == null) {
            return;
        }
        final RowNode parentRow = (RowNode) row.getParent();

        if (!sortDataTable(grid.getRowTree(), parentRow, node,
                           sortData.columnName, sortData.direction, getSortable(node, sortData.columnName))) {
            sortData.setDirection(sortData.getPreviousDirection());
        }
        setInternalData(row.getDataTableModel(), sortData);
    }

    /**
     * Single-column form: wraps the name and direction into one-element arrays.
     */
    public boolean sortDataTable(final RowTree rowTree, final RowNode parentRow, final FormatNode node, final String columnName, 
                                 final int direction, final Comparator sortable) {
        final String[] columns = new String[1];
        columns[0] = columnName;
        final int[] directions = new int[1];
        directions[0] = direction;
        return sortDataTable(rowTree, parentRow, node, columns, directions, sortable);
    }

    /**
     * Returns false without reordering when no comparator is available, when parentRow has no
     * matching record rows, or when a listener rejects the start event. The event carries the
     * first matching row in its original position and the first column name.
     */
    public boolean sortDataTable(final RowTree rowTree, final RowNode parentRow, final FormatNode node, final String[] columnNames, 
                                 final int[] directions, Comparator sortable) {
        if (sortable == null) {
            sortable = grid.getSortable();
            if (sortable == null) {
                return false;
            }
        }
        final Vector vector = setupRowData(rowTree, parentRow, node, columnNames);
        if (vector == null || vector.size() == 0) {
            return false;
        }
        final RowNode sourceNode = ((SortRowData) vector.elementAt(0)).rowNode;
        // event type 1: sort is about to start
        if (!grid.fireHiGridSortTableEvent(new HiGridSortTableEvent(grid, 1,
                                                                    sourceNode, columnNames[0]))) {
            // setupRowData already removed the repeat headers, so they are put back even when the
            // sort is rejected.
            addRepeatHeaders(rowTree, parentRow, node);
            return false;
        }

        // Collections.sort is stable, so rows that ColumnSortable ranks as equal keep their
        // current relative order.
        Collections.sort(vector, new ColumnSortable(sortable, directions));
        resetRowData(rowTree, parentRow, node, vector);
        addRepeatHeaders(rowTree, parentRow, node);
        
        // event type 2: sort has finished
        grid.fireHiGridSortTableEvent(new HiGridSortTableEvent(grid, 2, sourceNode, columnNames[0]));
        // The finished event's result is not consulted; success depends only on the checks above.
        return true;
    }
}
