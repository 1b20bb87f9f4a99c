/*
 * Walkable that gathers, in walk order, every record row sharing the metadata ID of the row given
 * to the constructor, and remembers the first of them. The caller reads the results through
 * getSelectedRows and first once the walk is over.
 */
package com.klg.jclass.higrid;

import java.util.Vector;

class LevelSelectWalk
    implements Walkable {
    static final long serialVersionUID = -2122003129413483709L;

    private RowNode firstSelectedRowNode;
    private int found;
    private int metaID;
    private HiGrid grid = null;
    private Vector selectedRows = null;

    public LevelSelectWalk(HiGrid grid, RowNode selectedRow) {
        this.grid = grid;
        firstSelectedRowNode = null;
        // The target level is fixed here from the selected row's record format metadata, so that
        // row must have a format node with a record format.
        metaID = selectedRow.getFormatNode().getRecordFormat().getMetaData().getMetaID();
        found = 0;
        selectedRows = new Vector();
    }

    public boolean done() {
        return false;
    }

    public boolean find(RowNode node) {
        return false;
    }

    public RowNode first() {
        return firstSelectedRowNode;
    }

    public boolean getDownward() {
        return true;
    }

    public Vector getSelectedRows() {
        return selectedRows;
    }

    public void next(RowNode node) {
        if (node != null) {
            selectRow(node);
        }
    }

    public void previous(RowNode node) {
    }

    protected void selectRow(RowNode rowNode) {
        // Rows of any other format are skipped; a matching record row is appended to the list, and
        // the first match is also kept for first().
        if (! (rowNode.getRowFormat() instanceof RecordFormat)) {
            return;
        }

        if (metaID == rowNode.getFormatNode().getRecordFormat().getMetaData().getMetaID()) {
            selectedRows.addElement(rowNode);
            if (firstSelectedRowNode == null) {
                firstSelectedRowNode = rowNode;
            }
        }
    }
}
