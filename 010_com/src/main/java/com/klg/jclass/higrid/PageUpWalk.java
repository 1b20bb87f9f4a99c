/*
 * Upward counterpart of the page-down walk: each next call charges a row's height against the
 * budget and, while it stays non-negative, moves the row index up one and records that row. The
 * found node starts as the given start node, so that node is returned if no row fits. Once the
 * budget goes negative, find and done report true.
 */
package com.klg.jclass.higrid;

class PageUpWalk
implements Walkable {

    static final long serialVersionUID = 773228427001927446L;

    private int     rowIndex;  // the current row being tested counter
    private int     height;    // amount to decrease as we go up
    private boolean found;     // flag keep track of the specific row
                               // found
    private RowNode foundNode; // last node found


    public PageUpWalk(int startRow, int h, RowNode startNode) {
        rowIndex = startRow;
        height = h;
        found = false;
        foundNode = startNode;
    }


    public boolean
    done() {
        return found;
    }


    public boolean
    find(RowNode rNode) {
        if (height < 0) {
            found = true;
        }
        return (found);
    }


    public boolean
    getDownward() {
        return false;
    }


    public int
    getRowIndex() {
        return rowIndex;
    }


    public RowNode
    getFoundNode() {
        return foundNode;
    }


    public void
    next(RowNode rNode) {
        // Row index zero is never passed: at the top, next neither charges height nor moves.
        if ((rNode != null) && rowIndex > 0) {
            height = height - rNode.getHeight();
            if (height >= 0) {
                rowIndex--;
                foundNode = rNode;
            }
        }
    }


    public void
    previous(RowNode rNode) {
    }
}
