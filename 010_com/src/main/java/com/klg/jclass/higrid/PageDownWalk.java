/*
 * Walk state that counts how many rows, going downward from a start row, fit inside a pixel
 * budget; each next call charges a row's height, and while the budget stays non-negative the index
 * advances and that row becomes the found node. Example: budget 50 and rows of 20 leave 30, 10,
 * then -10, so the index ends two past the start and find reports true.
 */
package com.klg.jclass.higrid;

class PageDownWalk
implements Walkable {

    static final long serialVersionUID = 6030984035765326972L;

    private int     rowIndex;  // the current row being tested
    private int     height;    // amount to decrease as we go down
    private boolean found;     // keep track of the specific row found
    private RowNode foundNode; // last node found


    public PageDownWalk(int startRow, int h) {
        rowIndex = startRow;
        height = h;
        found = false;
        foundNode = null;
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
        return true;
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
        if ((rNode != null) && height >= 0) {
            height = height - rNode.getHeight();
            if (height >= 0) {
                rowIndex++;
                foundNode = rNode;
            }
        }
    }


    public void
    previous(RowNode rNode) {
        rowIndex--;
    }
}
