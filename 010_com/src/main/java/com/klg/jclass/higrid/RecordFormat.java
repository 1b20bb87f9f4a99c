package com.klg.jclass.higrid;

/**
 * A RecordFormat defines the format used to display a row of data in a HiGrid.
 * @see FormatNode
 * @see RowNode
 */
public class RecordFormat extends RowFormat 
{
	static final long serialVersionUID = -2043185402395272293L;

/**
 * Returns a String that represents the value of this RecordFormat.
 */
public String toString()
{
	// Rows are told apart as records by instanceof RecordFormat, not by this label.
	return "Record";
}
}
