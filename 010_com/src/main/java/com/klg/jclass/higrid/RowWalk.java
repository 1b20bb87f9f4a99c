/*
 * Counts steps through a row walk and captures the node reached when the count runs out: next
 * decrements the counter, previous increments it, and find records the first non-null node it is
 * given once the counter is zero or below, which also makes done report true.
 */
package com.klg.jclass.higrid;

class RowWalk implements Walkable {
    
    /**
     * Ensures serializable class initialization is stable.
     */
    static final long serialVersionUID = -8071876696714948076L;
    
    private boolean downward;
    private int     count;
    private RowNode foundNode;

    public RowWalk(final int count, final boolean downward) {
        this.count = count;
        this.foundNode = null;
        this.downward = downward;
    }

    public boolean done() {
        return foundNode != null;
    }

    public boolean find(final RowNode node) {
        if (count <= 0 && node != null) {
            foundNode = node;
            return true;
        }

        return false;
    }

    public boolean getDownward() {
        return downward;
    }

    public RowNode getFoundNode() {
        return foundNode;
    }

    public void next(final RowNode node) {
        count--;
    }

    public void previous(final RowNode node) {
        count++;
    }

}
