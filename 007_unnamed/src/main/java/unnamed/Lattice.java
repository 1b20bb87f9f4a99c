/*
 * Sparse grid that files graphical elements by column and row and grows in both directions from
 * the first column it is given. Columns at or right of that base go in myColumns and columns left
 * of it in myNegativeColumns. Each slot holds a BidirectionalCellIndex that resolves the row, and
 * add, findElement and remove all use this mapping. The cell helpers turn a coordinate into a cell
 * number and an offset inside it, rounding toward negative infinity.
 */
package unnamed;

import COM.objectspace.jgl.Array;

public final class Lattice
{
    /**
     * The first call fixes myBaseColumn, and every later column is stored at its distance from it:
     * with base 5, column 3 gives offset -2 and slot 1 of myNegativeColumns.
     */
    public void add(GraphicalElement element, int column, int row)
    {
        if (myColumns == null)
        {
            myColumns = new Array();
            myBaseColumn = column;
        }
        int offset = column - myBaseColumn;
        if (offset >= 0)
        {
            // Pads with null slots up to offset so at and put stay in range; skipped columns stay
            // null until used.
            for (; myColumns.size() <= offset; myColumns.add(null));
            if (myColumns.at(offset) == null)
                myColumns.put(offset, new BidirectionalCellIndex());
            ((BidirectionalCellIndex)myColumns.at(offset)).insert(element, row);
        }
        else
        {
            // Columns left of the base column are stored mirrored.
            int negativeIndex = -offset - 1;
            if (myNegativeColumns == null)
                myNegativeColumns = new Array();
            for (; myNegativeColumns.size() <= negativeIndex; myNegativeColumns.add(null));
            if (myNegativeColumns.at(negativeIndex) == null)
                myNegativeColumns.put(negativeIndex, new BidirectionalCellIndex());
            ((BidirectionalCellIndex)myNegativeColumns.at(negativeIndex)).insert(element, row);
        }
    }

    // Floor division that also rounds negative values down.
    public int cellFloor(int value)
    {
        if (value >= 0)
            return value / myCellSize;
        // With cell size 10, the values -1, -10 and -11 give -1, -1 and -2, where plain division
        // would give 0, -1 and -1.
        return -((-value - 1) / myCellSize) - 1;
    }

    public int cellRemainder(int value)
    {
        if (value >= 0)
            return value % myCellSize;
        // Keeps the result in 0 to size-1 and matches cellFloor, so floor*size+remainder equals
        // the value: with size 10, -11 gives 9 and -2*10+9 is -11.
        return myCellSize - 1 - (-value - 1) % myCellSize;
    }

    public int cellRemainderIndex(int value)
    {
        return value >= 0 ? value % myCellSize : myCellSize - 1 - (-value - 1) % myCellSize;
    }

    public int cellFloorIndex(int value)
    {
        if (value >= 0)
            return value / myCellSize;
        return -((-value - 1) / myCellSize) - 1;
    }

    public void clear()
    {
        myNegativeColumns = null;
        myColumns = null;
    }

    /**
     * Uses the same column mapping as add and returns null for a column that was never allocated
     * or has no index; otherwise it returns the column index's cell for the row.
     */
    public Cell findElement(int column, int row)
    {
        if (myColumns == null)
            return null;
        int offset = column - myBaseColumn;
        if (offset >= 0)
        {
            if (offset >= myColumns.size())
                return null;
            BidirectionalCellIndex index = (BidirectionalCellIndex)myColumns.at(offset);
            if (index == null)
                return null;
            return index.cellAt(row);
        }
        if (myNegativeColumns == null)
            return null;
        int negativeIndex = -offset - 1;
        if (negativeIndex >= myNegativeColumns.size())
            return null;
        BidirectionalCellIndex index = (BidirectionalCellIndex)myNegativeColumns.at(negativeIndex);
        if (index == null)
            return null;
        return index.cellAt(row);
    }

    public int getCellSize()
    {
        return myCellSize;
    }

    public int getSize()
    {
        return myCellSize;
    }

    /**
     * True only before the first add or after clear; removing elements never makes it true again.
     */
    public boolean isEmpty()
    {
        return myColumns == null;
    }

    public void remove(GraphicalElement element, int column, int row)
    {
        Cell cell = findElement(column, row);
        if (cell == null)
            throw new RuntimeException("Lattice.Remove(): No such elements.");
        cell.remove(element);
    }

    public int myCellSize;
    public Array myNegativeColumns = null;
    public Array myColumns = null;
    public int myBaseColumn;

    public Lattice(int cellSize)
    {
        myCellSize = cellSize;
    }
}
