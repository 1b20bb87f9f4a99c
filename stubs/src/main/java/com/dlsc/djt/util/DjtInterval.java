/*
 * Stand-in for com.dlsc.djt.util.DjtInterval of the DJT (Gantt toolkit) library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.util;

/**
 * A closed range of time units.
 */
public class DjtInterval {

    public long start;
    public long end;

    public DjtInterval(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public boolean contains(long unit) {
        return unit >= start && unit <= end;
    }

    public long length() {
        return end - start;
    }

    public String toString() {
        return "[" + start + ", " + end + "]";
    }
}
