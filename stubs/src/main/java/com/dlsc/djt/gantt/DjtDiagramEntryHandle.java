/*
 * Stand-in for com.dlsc.djt.gantt.DjtDiagramEntryHandle of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.gantt;

import java.awt.Rectangle;

/**
 * A small square on a diagram entry's painted bounds where a relation can start or end. The
 * location is one of 2 north, 4 west, 8 south, 16 east, 32 north-west, 64 north-east,
 * 128 south-west, 256 south-east or 512 centre.
 */
public class DjtDiagramEntryHandle extends Rectangle {

    public static final int SIZE = 6;

    protected DjtDiagramEntry entry;
    protected int location;

    public DjtDiagramEntryHandle(DjtDiagramEntry entry, int location) {
        this.entry = entry;
        this.location = location;
        Rectangle b = entry.getEntryBounds();
        int cx = b.x + b.width / 2;
        int cy = b.y + b.height / 2;
        int left = b.x;
        int right = b.x + b.width;
        int top = b.y;
        int bottom = b.y + b.height;
        int x, y;
        switch (location) {
        case 2: x = cx; y = top; break;
        case 4: x = left; y = cy; break;
        case 8: x = cx; y = bottom; break;
        case 16: x = right; y = cy; break;
        case 32: x = left; y = top; break;
        case 64: x = right; y = top; break;
        case 128: x = left; y = bottom; break;
        case 256: x = right; y = bottom; break;
        default: x = cx; y = cy; break;
        }
        setBounds(x - SIZE / 2, y - SIZE / 2, SIZE, SIZE);
    }

    public DjtDiagramEntry getEntry() {
        return entry;
    }

    public int getHandleLocation() {
        return location;
    }
}
