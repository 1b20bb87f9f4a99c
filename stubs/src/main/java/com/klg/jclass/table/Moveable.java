// Stand-in: replaces JClass LiveTable's moveable interface (com.klg.jclass.table.Moveable), not served by any registry.
package com.klg.jclass.table;

/**
 * Something kept per row or column of a table that must follow rows and columns as they are
 * moved, shifted, swapped or reordered.
 */
public interface Moveable
{
    void moveRows(int start, int count, int target);
    void moveColumns(int start, int count, int target);
    void shiftRow(int start, int shift, int dir);
    void shiftColumn(int start, int shift, int dir);
    void swapRows(int row1, int row2);
    void swapColumns(int column1, int column2);
    void remapRows(int[] targets);
    void remapColumns(int[] targets);
}
