/*
 * Stand-in for com.dlsc.djt.table.DjtCategoryListener of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.table;

/**
 * Told when a property of a table category changes.
 */
public interface DjtCategoryListener {

    void categoryChanged(DjtCategory category);
}
