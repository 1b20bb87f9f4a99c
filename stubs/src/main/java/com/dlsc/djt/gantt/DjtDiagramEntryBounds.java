/*
 * Stand-in for com.dlsc.djt.gantt.DjtDiagramEntryBounds of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.gantt;

import java.awt.Rectangle;

/**
 * Where a diagram entry was last painted, for hit tests.
 */
public class DjtDiagramEntryBounds extends Rectangle {

    protected DjtDiagramEntry entry;

    public DjtDiagramEntryBounds(DjtDiagramEntry entry) {
        this.entry = entry;
    }

    public DjtDiagramEntry getEntry() {
        return entry;
    }
}
