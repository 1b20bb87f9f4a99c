package com.klg.jclass.higrid;

import java.awt.Point;
import java.io.Serializable;
import java.util.Vector;

/**
 * The CellPosition class defines the specific location
 * within a HiGrid object to which a specific HiGridEvent applies.
 */
public class CellPosition implements Serializable {
    static final long serialVersionUID = -3658209448685342823L;

    /** 
     * Constructs a CellPosition. Where the position is undefined
     * or does not apply, the row is null, columnIndex is 0 and
     * point is null.
     */
    public CellPosition() {
        row         = null;
        format      = null;
        point       = null;
        columnIndex = 0;
    }


    /**
     * Constructs a CellPosition at the specified pixel position
     * on the HiGrid.  A null RowNode and column index 0
     * are assumed.
     *
     * @param x The x pixel position.
     * @param y The y pixel position. 
     */
    public CellPosition(int x, int y) {
        this();
        point = new Point(x,y);
    }


    /**
     * Constructs a CellPosition at the specified row and column.
     * The point is not set explicitly, but defaults to (0,0).
     *
     * @param row The RowNode representing the row in which the
     * specified column is found.
     *
     * @param column The zero-based column index within the row. 
     */
    public CellPosition(RowNode row, int column) {
        this(row, column, false);
    }


    /**
     * Constructs a CellPosition at the specified row and column.
     * The point is not set explicitly, but defaults to (0,0).
     *
     * @param row The RowNode representing the row in which the
     * specified column is found.
     *
     * @param column The zero-based column index within the row.
     * If the index is not valid for the row, the CellFormat is null.
     *
     * @param isIndicator Set to true if the column is an indicator column.
     */
    public CellPosition(RowNode row, int column, boolean isIndicator) {
        // The no-argument constructor runs first so every field starts cleared, then the row and
        // indicator flag are assigned before setColumnIndex, which reads both to choose the format
        // list.
        this();
        this.row           = row;
        this.columnIndex   = column;
        this.isIndicator   = isIndicator;
        // Setting the column index also looks up the format. A null row throws a
        // NullPointerException here, so this constructor needs a non-null row.
        setColumnIndex(column);
        // The point is a fresh (0,0), never null, so clone can copy it without a check.
        point = new Point(0,0);
    }


    /**
     * Row and format are shared with the copy, while the point is copied into a new Point. The
     * copy throws a NullPointerException when point is null, as after the no-argument constructor.
     */
    protected Object clone() {
        CellPosition cellCopy = new CellPosition();
        cellCopy.row           = row;
        cellCopy.columnIndex   = columnIndex;
        cellCopy.format        = format;
        cellCopy.isIndicator   = isIndicator;
        cellCopy.point         = new Point(point.x, point.y);
        return cellCopy;
    }

    /**
     * Returns the CellFormat  containing settings for the specified column.
     */
    public CellFormat getCellFormat() {
        return format; 
    }


    /**
     * Returns the column index.
     */
    public int getColumnIndex() {
        return columnIndex;
    }


    /**
     * Returns the RowNode of this position.
     */
    public RowNode getRowNode() {
        return row;
    }


    /**
     * Returns true if an event applies to an indicator column, otherwise false
     * if the column is a data column.
     */
    public boolean isIndicator() {
        return isIndicator;
    }


    /**
     * Returns whether a <code>CellPosition</code> is the same location as
     * this <code>CellPosition</code>.
     *
     * @return true if the two are in the same location, and false otherwise.
     *
     * @param cell The <code>CellPosition</code> to compare.
     *
     */
    public boolean isSameAs(CellPosition cell) {
        // Comparison is by reference for row and format, so two rows holding equal values still
        // count as different locations. The point is left out, so positions at different pixels
        // can match.
        return (row == cell.row && format == cell.format &&
		columnIndex == cell.columnIndex && isIndicator == cell.isIndicator);
    }


    // Sets the column index and looks up its format in the row's indicator or data formats.
    public void setColumnIndex(int column) {
        columnIndex = column;
        // The isIndicator flag must be set before this call, because it picks between the
        // indicator and data format lists. The row must not be null.
        Vector v = isIndicator ? row.getRowFormat().getIndicatorFormats() : row.getRowFormat().getDataFormats();
        // An index outside the list, for example -1 or 5 in a list of 5, leaves the format null
        // and keeps the index as given.
        if(column >= 0 && column < v.size()){
            format = (CellFormat)v.elementAt(column);
        }else{
	    format = null;
	}
    }


    public String toString() {
        return new StringBuffer()
            .append(row)
            .append(" CellFormat=")
            .append(format)
            .append(" Column=")
            .append(columnIndex)
            .append(" Indicator=")
            .append(isIndicator)
            .append(" Point=")
            .append(point)
            .toString();
    }


    // RowNode object for this CellPosition object.
    protected RowNode row;
    // The Point at which the event occurred. 
    protected Point point = null;
    // The column index, which does or does not apply, depending on the subtype.
    protected int columnIndex;
    /**
     * When true, columnIndex indexes the row format's indicator formats rather than its data
     * formats.
     */
    protected boolean isIndicator;
    protected CellFormat format;
}
