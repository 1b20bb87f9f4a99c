package unnamed;

import com.klg.jclass.page.JCDrawStyle;

import java.awt.Color;

/**
	The following class holds table styles as used in conjunction
	with the StyledDocumentWriter.

	@see StyledDocumentWriter
 */
public class TableStyle {
	private final StyledDocumentWriter owner;
	/** Background color for table **/
	private int  color = 0xFFFFFF;
	/** line style drawn for this data set **/
	private JCDrawStyle  lineStyle = null;
	/** number of columns **/
	private int  columnCount = 0;
	/**
	 * Column that a table header should span i.e. all columns
	 * where this header applies.
	 */
	private int  span	= 0;
	/** Actual table width **/
	private int  tableWidth	= 0;
	/** Holds column widths **/
	private int[]   columnWidths;
	/** Amount of padding for cells in current table **/
	private int  cellPadding	= 0;
	/** Current column being configured **/
	private int  columnIndex	= 0;
	
	public TableStyle(StyledDocumentWriter d) {
		owner = d;
	}
	/**
	 * Returns the color associated with this data set.
	 */
	public Color getColor() {
		// A new Color object is returned on every call.
		return new Color(color);
	}
	/**
	 * Obtains a column width for this table.
	 */
	public int getColumnWidth(int handle) {
		// A column index past the configured count gives 0; columnWidths stays null until
		// setColumnCount runs.
		if (handle >= columnWidths.length)
			return 0;
		return columnWidths[handle];
	}
	/**
	 * Gets column count.
	 */
	public int getColumnCount() {
		return columnCount;
	}
	/**
	 * Gets line draw style.
	 */
	public JCDrawStyle getLineStyle() {
		return lineStyle;
	}
	/**
	 * Gets the number of columns the header 
	 * should span.
	 */
	public int getSpan() {
		return span;
	}
	/**
	 * Returns cell padding for this table set of data.
	 */
	public int getCellPadding() {
		return cellPadding;
	}
	/**
	 * Returns the table width.
	 */
	public int getTableWidth() {
		return tableWidth;
	}
	/**
	 * Sets color.
	 */
	public void setColor(int c) {
		color = c;
	}
	/**
	 * Adds a column width percentage.
	 */
	public void addColumnWidth(int columnPercentage) {
		// Only the first columnCount - 1 percentages are stored; once that many are in, later
		// calls neither store nor advance. For example, with 3 columns, a 300-point table and 20
		// then 30, the widths are 60, 90 and 300 - 150 = 150.
		if (columnIndex < columnWidths.length - 1)
			columnWidths[columnIndex] =
				(tableWidth * columnPercentage) / 100;
		else
			columnIndex--;
		columnIndex++;
		// The last column always takes the remainder of the table width, never below zero, so the
		// percentages given need not add up to 100.
		if (columnIndex == columnWidths.length - 1) {
			int sum	= 0;
			for (int i = 0; i < columnWidths.length - 1; i++) {
				sum += columnWidths[i];
			}
			columnWidths[columnIndex] = Math.max(0, tableWidth - sum);
		}
	}
	/**
	 * Sets the column count for this data set.
	 */
	public void setColumnCount(int c) {
		columnCount = c;
		// Setting the count replaces the width array, discarding any widths added before it.
		columnWidths = new int[c];
	}
	/**
	 * Sets the line style for this data set of lines.
	 */
	public void setLineStyle(JCDrawStyle l) {
		lineStyle = l;
	}
	/**
	 * Sets the number of columns the header should cover.
	 */
	public void setSpan(int span) {
		this.span = span;
	}
	/**
	 * Sets cell padding for this table set of data.
	 */
	public void setCellPadding(int c) {
		cellPadding = c;
	}
	/**
	 * Sets the table width that column width percentages
	 * are taken from.
	 */
	public void setTableWidth(int tableWidth) {
		this.tableWidth = tableWidth;
	}
}
