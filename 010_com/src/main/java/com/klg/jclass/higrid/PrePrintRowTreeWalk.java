/*
 * Walk state that takes, for every row passed to next, the meta id of the row format's metadata
 * and passes it through RowTree.addUnique into a Vector. getMetaIDArray copies the collected ids,
 * in Vector order, into a new int array, or returns null when none were collected. Nothing here
 * sets stop, so done and find always return false.
 */
package com.klg.jclass.higrid;

import java.util.Vector;

class PrePrintRowTreeWalk
implements Walkable {

    static final long serialVersionUID = 7311698931341104035L;

    private int[]   metaIDArray;
    private Vector  metaIDs;
    private boolean stop;


    public PrePrintRowTreeWalk() {
        metaIDArray = null;
        metaIDs = new Vector(5);
        stop = false;
    }


    public boolean
    done() {
        return stop;
    }


    public boolean
    find(RowNode rNode) {
        return stop;
    }


    public boolean
    getDownward() {
        return true;
    }


    public int[]
    getMetaIDArray() {
        int count;

        if (metaIDs.isEmpty()) {
            return null;
        }

        count = metaIDs.size();
        metaIDArray = new int[count];
        for (int i = 0; i < count; i++) {
            metaIDArray[i] = ((Integer)metaIDs.elementAt(i)).intValue();
        }
        return metaIDArray;
    }


    public void
    next(RowNode rNode) {
        RowTree.addUnique(metaIDs, new Integer(rNode.getRowFormat().getMetaData().getMetaID()));
    }


    public void
    previous(RowNode rNode) {
    }
}
