/*
 * Stand-in for com.dlsc.djt.table.DjtCategoryEditor of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.table;

/**
 * A component that shows and edits the values of a table category; the table places one, set up
 * through DjtTableComponent, in each cell of the category.
 */
public interface DjtCategoryEditor extends DjtTableComponent {
}
