/*
 * Stand-in for com.dlsc.djt.util.DjtSortable of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.util;

/**
 * Something DjtSort can order.
 */
public interface DjtSortable {

    /** Negative, zero or positive as this sorts before, with or after the other. */
    int compareTo(DjtSortable other);
}
