package com.klg.jclass.table;

class DataViewSupport {
    protected static void addColumn(JCTable table, int start, int count, int data, int dataColumns) {
    // Columns are shifted only when the insertion point lies before the last count data columns.
    if (start < dataColumns - count)
      shiftColumnSeries(table, start, count, 1);
    // The layout is told after the moveables and widths have shifted.
    if (table.cellLayout != null)
      table.cellLayout.addColumns(start, count);
    for (int i = start; i < start+data; i++) {
      table.requestChange(32, -999, i);
    }
  }
  
  protected static void addRow(JCTable table, int start, int count, int data, int dataRows) {
    // Rows are shifted only when the insertion point lies before the last count data rows.
    if (start < dataRows - count)
      shiftRowSeries(table, start, count, 1);
    if (table.cellLayout != null)
      table.cellLayout.addRows(start, count);
    for (int i = start; i < start+data; i++) {
      table.requestChange(16, i, -999);
    }
  }
  
  static void deleteColumn(JCTable table, int start, int count, int data, int dataColumns) {
    // Moveables and widths are shifted down before the layout drops its columns.
    shiftColumnSeries(table, start, count, -1);
    if (table.cellLayout != null)
      table.cellLayout.deleteColumns(start, count);
  }
  
  static void deleteRow(JCTable table, int start, int count, int data, int dataRows) {
    // Moveables and heights are shifted down before the layout drops its rows.
    shiftRowSeries(table, start, count, -1);
    if (table.cellLayout != null)
      table.cellLayout.deleteRows(start, count);
  }
  
/**
 * Drag column <code>column</code>; checks
 * to see if this will affect frozen columns, etc.
 * 
 * @param column         column to drag
 * @param target         position to drag to
 * 
 * @return whether the drag happened
 */
  protected static boolean dragColumn(JCTable table, int column, int target) {
    // Dragging is a one-column move, so it gets the same validation and the same no-op rule as
    // moveColumns.
    return moveColumns(table, column, 1, target);
  }
  
/**
 * Drag row <code>row</code>; checks
 * to see if this will affect frozen rows, etc.
 * 
 * @param row            row to drag
 * @param target         position to drag to
 * 
 * @return whether the drag happened
 */
  protected static boolean dragRow(JCTable table, int row, int target) {
    // Dragging is a one-row move, so it gets the same validation and the same no-op rule as
    // moveRows.
    return moveRows(table, row, 1, target);
  }
  
  /**
   * Every moveable and the column widths see the same start, count and target, so their indexing
   * stays in step.
   */
  protected static void moveColumnSeries(JCTable table, int start, int count, int target) {
    int i;
    if (table.moveables != null)
      for (i = 0; i < table.moveables.size(); i++)
        ((Moveable) table.moveables.elementAt(i)).
          moveColumns(start, count, target);
    // The cell layout moves only inside this block, so it is left unchanged when there are no
    // column widths.
    if (table.columnWidths != null) {
      table.columnWidths.move(start, count, target);
      if (table.cellLayout != null)
        table.cellLayout.moveColumns(start, count, target);
    }
  }
  
/**
 * This method moves columns in the table (including column widths
 * and user-moveable cells).  This method's parameters
 * describe what kind of move to make.
 * <p>
 * The range of columns starting at <code>start</code> is moved to
 * the position specified by <code>target</code>.  A <code>target</code>
 * equal to <code>start + count</code> is treated as a no-op.
 * It is not necessary to call #validateMoveColumns() before
 * performing this operation unless it is necessary to obtain a status
 * code indicating whether this operation is valid.
 * 
 * @param start         The starting column to move.
 * @param count         The number of columns to move.
 * @param target        The target to move these columns to.
 * 
 * @return <code>false</code> if the move is not valid, otherwise <code>true</code>.
 */
  protected static boolean moveColumns(JCTable table, int start, int count, int target) {
    // Validation comes before the no-op test, so an invalid move that also ends at start + count
    // still returns false.
    if (!validateMoveColumns(table, start, count, target))
      return false;
    // A block moved to its own end stays where it is. Nothing is touched, yet the call reports
    // success.
    if (start+count == target)
      return true;
    moveColumnSeries(table, start, count, target);
    return true;
  }

  /**
   * Every moveable and the row heights see the same start, count and target, so their indexing
   * stays in step.
   */
  protected static void moveRowSeries(JCTable table, int start, int count, int target) {
    int i;
    if (table.moveables != null)
      for (i = 0; i < table.moveables.size(); i++)
        ((Moveable) table.moveables.elementAt(i)).
          moveRows(start, count, target);
    // The cell layout moves only when row heights exist.
    if (table.rowHeights != null) {
      table.rowHeights.move(start, count, target);
      if (table.cellLayout != null)
        table.cellLayout.moveRows(start, count, target);
    }
  }
  
/**
 * This method moves rows of the table (including row heights
 * and user-moveable cells).  This method's parameters
 * describe what kind of move to make.
 * <p>
 * The range of rows starting at <code>start</code> is moved to
 * the position specified by <code>target</code>.  A <code>target</code>
 * equal to <code>start + count</code> is treated as a no-op.
 * It is not necessary to call #validateMoveRows() before
 * performing this operation unless it is necessary to obtain a status
 * code indicating whether this operation is valid.
 * 
 * @param start         The starting row to move.
 * @param count         The number of rows to move.
 * @param target        The target to move these rows to.
 * @return <code>false</code> if the move is not valid, otherwise <code>true</code>.
 */
  protected static boolean moveRows(JCTable table, int start, int count, int target) {
    // Validation comes before the no-op test, as in moveColumns.
    if (!validateMoveRows(table, start, count, target))
      return false;
    if (start+count == target)
      return true;
    moveRowSeries(table, start, count, target);
    return true;
  }
  
  /**
   * Here dir is 1 for an insertion and -1 for a deletion, with shift as the number of indices. The
   * cell layout is not shifted here, so callers update it themselves.
   */
  protected static void shiftColumnSeries(JCTable table, int start, int shift, int dir) {
    int i;
    if (table.moveables != null)
      for (i = 0; i < table.moveables.size(); i++)
        ((Moveable) table.moveables.elementAt(i)).
          shiftColumn(start, shift, dir);
    if (table.columnWidths != null)
      table.columnWidths.shift(start, shift, dir);
  }  

  protected static void shiftRowSeries(JCTable table, int start, int shift, int dir) {
    int i;
    if (table.moveables != null)
      for (i = 0; i < table.moveables.size(); i++)
        ((Moveable) table.moveables.elementAt(i)).
          shiftRow(start, shift, dir);
    if (table.rowHeights != null)
      table.rowHeights.shift(start, shift, dir);
  }
  
  /**
   * Expects currentpos and resetpos to be permutations of 0..n-1 with currentpos at least as long
   * as resetpos. An index of n or more throws ArrayIndexOutOfBoundsException, and a duplicate
   * leaves another slot at 0. Always returns true.
   */
  static boolean swapColumnArrays(JCTable table, int[] currentpos, int[] resetpos) {
    int[] realindices = new int[resetpos.length];
    int[] currentindices = new int[resetpos.length];
    int[] targets = new int[resetpos.length];
    int i;
    // Inverts currentpos: currentindices[p] is the slot that holds p. For example, currentpos
    // {2,0,1} gives {1,2,0}.
    for (i = 0; i < resetpos.length; i++)
      currentindices[currentpos[i]] = i;
    // Inverts resetpos the same way. For example, resetpos {0,1,2} gives {0,1,2}.
    for (i = 0; i < resetpos.length; i++)
      realindices[resetpos[i]] = i;
    // Composes the two mappings. For example, with currentpos {2,0,1} and resetpos {0,1,2},
    // targets becomes {2,0,1}.
    for (i = 0; i < resetpos.length; i++)
      targets[i] = realindices[currentpos[i]];
    if (table.moveables != null)
      for (i = 0; i < table.moveables.size(); i++)
        ((Moveable) table.moveables.elementAt(i)).
          remapColumns(targets);
    // The cell layout is remapped only when column widths exist, and it takes the inverse and
    // reset arrays, not targets.
    if (table.columnWidths != null) {
      table.columnWidths.remap(targets);
      if (table.cellLayout != null)
        table.cellLayout.remapColumns(currentindices, resetpos);
    }
    return true;
  }
  
/**
 * This method swaps two columns of the table
 * (including column widths and user-moveable cells), without
 * affecting any of the intervening columns.
 * <p>
 * This method does not perform any sort of checks for frozen boundaries,
 * so operations operating near a frozen border might have odd
 * results.  No error is returned in such cases.
 *
 * @param column1        The column to swap.
 * @param column2        the index of the column to swap with.
*/
  protected static void swapColumnSeries(JCTable table, int column1, int column2) {
    int i;
    if (table.moveables != null)
      for (i = 0; i < table.moveables.size(); i++)
        ((Moveable) table.moveables.elementAt(i)).
          swapColumns(column1, column2);
    // Only the two indices are exchanged, and columns between them keep their places.
    if (table.columnWidths != null)
      table.columnWidths.swap(column1, column2);
  }
  
/**
 * This method swaps two columns of the table
 * (including column widths and user-moveable cells).
 * 
 * @param column1        The starting column to swap.
 * @param column2        The column to swap with.
 * 
 * @return <code>true</code> always.
 */
  protected static boolean swapColumns(JCTable table, int column1, int column2) {
    swapColumnSeries(table, column1, column2);
    // The layout widths are swapped by hand with a temporary, because swapColumnSeries leaves the
    // layout alone.
    if (table.cellLayout != null) {
      int tempint = table.cellLayout.getWidth(column1);
      table.cellLayout.setWidth(column1, 
        table.cellLayout.getWidth(column2));
      table.cellLayout.setWidth(column2, tempint);
    }
    return true;
  }
  
  /**
   * Row counterpart of swapColumnArrays, with the same permutation preconditions and the same
   * worked numbers.
   */
  protected static boolean swapRowArrays(JCTable table, int[] currentpos, int[] resetpos) {
    int[] realindices = new int[resetpos.length];
    int[] currentindices = new int[resetpos.length];
    int[] targets = new int[resetpos.length];
    int i;
    for (i = 0; i < resetpos.length; i++)
      currentindices[currentpos[i]] = i;
    for (i = 0; i < resetpos.length; i++)
      realindices[resetpos[i]] = i;
    for (i = 0; i < resetpos.length; i++)
      targets[i] = realindices[currentpos[i]];
    if (table.moveables != null)
      for (i = 0; i < table.moveables.size(); i++)
        ((Moveable) table.moveables.elementAt(i)).
          remapRows(targets);
    if (table.rowHeights != null) {
      table.rowHeights.remap(targets);
      if (table.cellLayout != null)
        table.cellLayout.remapRows(currentindices, resetpos);
    }
    return true;
  }
  
/**
 * This method swaps two rows of the table
 * (including row heights and user-moveable cells), without
 * affecting any of the intervening rows.
 * <p>
 * This method does not perform any sort of checks for frozen boundaries,
 * so operations operating near a frozen border might have odd
 * results.  No error is returned in such cases.
 * 
 * @param row1           The row to swap.
 * @param row2           The index of the row to swap with.
 *
 */
  protected static void swapRowSeries(JCTable table, int row1, int row2) {
    int i;
    if (table.moveables != null)
      for (i = 0; i < table.moveables.size(); i++)
        ((Moveable) table.moveables.elementAt(i)).
          swapRows(row1, row2);
    if (table.rowHeights != null)
      table.rowHeights.swap(row1, row2);
  }
  
/**
 * This method swaps two rows of the table
 * (including row heights and user-moveable cells).
 * 
 * @param row1           The starting row to swap.
 * @param row2           The row to swap with.
 * 
 * @return <code>true</code> always.
 */
  protected static boolean swapRows(JCTable table, int row1, int row2) {
    swapRowSeries(table, row1, row2);
    // The layout heights are swapped by hand, because swapRowSeries leaves the layout alone.
    if (table.cellLayout != null) {
      int tempint = table.cellLayout.getHeight(row1);
      table.cellLayout.setHeight(row1, 
        table.cellLayout.getHeight(row2));
      table.cellLayout.setHeight(row2, tempint);
    }
    return true;
  }
  
/**
 * This method returns whether this column start specifies a valid and legal
 * move of columns.
 * <p>
 * A valid and legal move means that all of the following are true:
 *    <ol>
 *     <li>all columns specified exist.</li>
 *     <li>(target index) is not contained in the specific range.</li>
 *     <li>the number of columns moved is less than the number of non-frozen columns.</li>
 *     <li>count is &gt; 0 and start and target are &gt;= 0</li>
 *     </ol>
 *
 * @param start         The starting column to move.
 * @param count         The number of columns in this move start.
 * @param target        The target to move these columns to.
 * 
 * @return Whether this moved specified is valid.
 */
  protected static boolean validateMoveColumns(JCTable table, int start, int count, int target) {
    // The checks run in order, and the first one that fails rejects the move.
    int num_columns = table.getNumColumns();
    if (count <= 0)
      return false;
    if (start < 0 || start + count > num_columns)
      return false;
    if (target < 0 || target > num_columns)
      return false;
    // Rejects a target that falls inside the moved block. For example, start 2, count 3 rejects
    // targets 2 to 4. Target 5 passes here, and moveColumns then treats it as a no-op.
    if (start <= target && target < start + count)
      return false;
    // At least one column past the frozen ones must stay unmoved. For example, with 10 columns and
    // 2 frozen, count can be at most 7.
    if (count >= num_columns - table.getFrozenColumns())
      return false;
    return true;
  }
  
/**
 * This method returns whether this row start specifies a valid and legal
 * move of rows.
 * <p>
 * A valid and legal move means that all of the following are true:
 *    <ol>
 *     <li>all rows specified exist.</li>
 *     <li>(target index) is not contained in the specific range.</li>
 *     <li>the number of rows moved is less than the number of non-frozen rows.</li>
 *     <li>count is &gt; 0 and start and target are &gt;= 0</li>
 *     </ol>
 * 
 * @param start         The starting row to move.
 * @param count         The number of rows in this move start.
 * @param target        The target to move these rows to.
 * 
 * @return Whether this moved specified is valid.
 */
  protected static boolean validateMoveRows(JCTable table, int start, int count, int target) {
    // Row counterpart of validateMoveColumns, with the same checks in the same order.
    int num_rows = table.getNumRows();
    if (count <= 0)
      return false;
    if (start < 0 || start + count > num_rows)
      return false;
    if (target < 0 || target > num_rows)
      return false;
    if (start <= target && target < start + count)
      return false;
    // For example, with 10 rows and 3 frozen, count can be at most 6.
    if (count >= num_rows - table.getFrozenRows())
      return false;
    return true;
  }
}
