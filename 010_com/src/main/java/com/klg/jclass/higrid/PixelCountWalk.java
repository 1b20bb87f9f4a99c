/*
 * Walk state that adds up row heights from next until it meets a given stop node or the sum passes
 * a pixel limit; find and done report true from then on, and getPixelCount gives the total.
 */
package com.klg.jclass.higrid;

class PixelCountWalk
implements Walkable {

    static final long serialVersionUID = -7960339023128286143L;

    private boolean downward;
    private int     pixelCount;
    private int     maxPixels;
    private boolean found;
    private RowNode lastNode;


    public PixelCountWalk(RowNode stopAtRowNode, int maxHeight, boolean down) {
        lastNode = stopAtRowNode;
        pixelCount = 0;
        maxPixels = maxHeight;
        found = false;
        downward = down;
    }


    public boolean
    done() {
        return found;
    }


    public boolean
    find(RowNode rNode) {
        if (rNode == lastNode) {
            found = true;
            // Going downward, the stop node's height is taken back out of the sum, and the limit
            // check below still applies to the reduced total.
            if (downward) {
                pixelCount = pixelCount - rNode.getHeight();
            }
        }

        if (pixelCount > maxPixels) {
            found = true;
        }
        return found;
    }


    public boolean
    getDownward() {
        return downward;
    }


    public int
    getPixelCount() {
        return pixelCount;
    }


    public void
    next(RowNode rNode) {
        pixelCount = pixelCount + rNode.getHeight();
    }


    public void
    previous(RowNode rNode) {
    }
}
