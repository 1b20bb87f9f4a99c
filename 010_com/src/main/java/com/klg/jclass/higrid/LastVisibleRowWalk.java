/*
 * Walkable that spends a pixel height budget on the rows of an upward walk and remembers the last
 * row that still fits in it.
 */
package com.klg.jclass.higrid;

public class LastVisibleRowWalk
    implements Walkable {
    static final long serialVersionUID = 6534241420157799047L;

    private int height;
    private boolean done;
    private RowNode foundNode;

    public LastVisibleRowWalk(int h) {
        height = h;
        foundNode = null;
        done = false;
    }

    public boolean done() {
        return done;
    }

    public boolean find(RowNode node) {
        // Once the budget is overdrawn, done turns true and stays true.
        if (height < 0) {
            done = true;
        }
        return done;
    }

    public boolean getDownward() {
        return false;
    }

    public RowNode getFoundNode() {
        return foundNode;
    }

    public void next(RowNode node) {
        if (node != null) {
            // the root node has no height of its own
            if (node.getParent() != null) {
                // Example: h = 50 and rows of height 20, 20, 20 leave 30, 10 and -10, so the
                // second row is the one found.
                height -= node.getHeight();
                if (height >= 0) {
                    foundNode = node;
                }
            }
        }
    }

    public void previous(RowNode node) {
    }
}
