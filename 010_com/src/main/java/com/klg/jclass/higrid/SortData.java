/*
 * Holds the sort state for one column: its name, the current direction and the direction before
 * the last toggle. SortGrid toggles it with setNextDirection when the same column is sorted again
 * and, when a sort fails, restores the saved value through getPreviousDirection and setDirection.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;

public class SortData implements Serializable {
    /**
     * Ensures serializable class initialization is stable.
     */
    static final long serialVersionUID = 8860060724529410315L;
    
    protected String  columnName;
    protected int     direction;
    protected int     previousDirection;

    public SortData(final SortData data) {
        columnName = data.columnName;
        direction = data.direction;
        previousDirection = data.previousDirection;
    }

    /**
     * previousDirection keeps the int default 0, which equals SortGrid.UNKNOWN.
     */
    public SortData(final String columnName) {
        this.columnName = columnName;
        direction = SortGrid.ASCENDING;
    }

    public SortData(final String columnName, final int direction) {
        this.columnName = columnName;
        this.direction = direction;
        previousDirection = SortGrid.UNKNOWN;
    }

    /**
     * Overloads rather than overrides Object.equals, and ignores previousDirection; only the name
     * and the current direction count.
     */
    public boolean equals(final SortData data) {
        if (this.columnName.equals(data.columnName) && direction == data.direction) {
            return true;
        }

        return false;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Any value other than ASCENDING, including UNKNOWN, yields ASCENDING.
     */
    protected int getNextDirection() {
        if (direction == SortGrid.ASCENDING) {
            return SortGrid.DESCENDING;
        }

        return SortGrid.ASCENDING;
    }

    public int getPreviousDirection() {
        return previousDirection;
    }

    protected void setDirection(final int direction) {
        this.direction = direction;
    }

    protected void setNextDirection() {
        previousDirection = getDirection();
        setDirection(getNextDirection());
    }
}
