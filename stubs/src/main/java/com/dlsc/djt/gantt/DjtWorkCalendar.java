/*
 * Stand-in for com.dlsc.djt.gantt.DjtWorkCalendar of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.gantt;

import java.util.Calendar;

/**
 * Gives the work periods to paint behind a diagram for the units (and times) shown.
 */
public interface DjtWorkCalendar {

    DjtWorkPeriod[] getWorkPeriods(DjtDiagram diagram, long startUnit, long endUnit,
                                   Calendar startTime, Calendar endTime);
}
