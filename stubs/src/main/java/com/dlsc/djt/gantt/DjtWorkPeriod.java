/*
 * Stand-in for com.dlsc.djt.gantt.DjtWorkPeriod of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.gantt;

import java.awt.Color;
import java.util.Calendar;

/**
 * A stretch of a diagram's background painted in a colour (working time, a break...), given in
 * time units or, when the units are unknown, in times.
 */
public class DjtWorkPeriod {

    /** Start unit of a period given as times. */
    public static final long UNDEFINED = Long.MAX_VALUE;

    /** First and last unit of the period. */
    public long start = UNDEFINED;
    public long end = UNDEFINED;
    protected Calendar startTime;
    protected Calendar endTime;
    protected Color color;
    protected String toolTipText;

    public DjtWorkPeriod(long startUnit, long endUnit, Color color) {
        this.start = startUnit;
        this.end = endUnit;
        this.color = color;
    }

    public DjtWorkPeriod(Calendar startTime, Calendar endTime, Color color) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.color = color;
    }

    public long getStartUnit() {
        return start;
    }

    public long getEndUnit() {
        return end;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public void setToolTipText(String text) {
        toolTipText = text;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public Color getColor() {
        return color;
    }
}
