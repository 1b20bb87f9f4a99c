/*
 * Stand-in for com.dlsc.djt.table.DjtTableComponent of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.table;

/**
 * A component shown in a table cell, tied to the value at index of an entry.
 */
public interface DjtTableComponent {

    /** What the table shows or sorts by in place of the component: its current value. */
    Object getTableReplacement();

    void setTableEntry(DjtTableEntry entry, int index, Object defaultValue);
}
