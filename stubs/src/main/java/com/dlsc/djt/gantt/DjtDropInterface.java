/*
 * Stand-in for com.dlsc.djt.gantt.DjtDropInterface of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.gantt;

import java.util.Calendar;

/**
 * Decides where a dragged entry may go: for a diagram and the range of units under the pointer
 * it describes the blocked and free parts to paint, or null for no restriction.
 */
public interface DjtDropInterface {

    DjtDropDescription getDropDescription(DjtDiagramEntry dragged, DjtDiagram diagram,
                                          long startUnit, long endUnit, Calendar startTime, Calendar endTime);

    /** Whether the dragged entry may be dropped on the diagram over these units. */
    boolean isGoodDrop(DjtDiagramEntry dragged, DjtDiagram diagram, long startUnit, long endUnit,
                       Calendar startTime, Calendar endTime);
}
