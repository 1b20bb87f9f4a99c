/*
 * Walks downward to find the first row of one format node whose parent differs from the parent of
 * the previous find, so SortGrid can visit each sibling group of that node once. next records the
 * row and sets stop, which done and find both report; init clears the found row and stop but keeps
 * the last parent across walks.
 */
package com.klg.jclass.higrid;

class SortGridWalk implements Walkable {
    /**
     * Ensures serializable class initialization is stable.
     */
    static final long serialVersionUID = 4829162024717664091L;

    private RowNode   lastRowNode;
    private RowNode   parentNode;
    private FormatNode   formatNode;
    private boolean   stop;

    public SortGridWalk(final FormatNode node) {
        formatNode = node;
        lastRowNode = null;
        parentNode = null;
        // A null format node starts the walk already stopped.
        if (formatNode == null) {
            stop = true;
        } else {
            stop = false;
        }
    }

    public boolean done() {
        return stop;
    }

    public boolean find(final RowNode node) {
        return stop;
    }

    public boolean getDownward() {
        return true;
    }

    public RowNode getLastRowNode() {
        return lastRowNode;
    }

    protected void init() {
        lastRowNode = null;
        stop = false;
    }

    public void next(final RowNode rowNode) {
        if (rowNode.getFormatNode() == formatNode
            && (parentNode == null || parentNode != (RowNode) rowNode.getParent())) {
            lastRowNode = rowNode;
            parentNode = (RowNode) rowNode.getParent();
            stop = true;
        }
    }

    public void previous(final RowNode rowNode) {
    }
}
