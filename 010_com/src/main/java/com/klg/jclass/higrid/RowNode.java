package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;

/**
 * A RowNode defines contains an instance of a particular RowFormat that can be
 * used in a HiGrid to display data.  Each RowNode references one RowFormat
 * which is used to draw the RowNode.  Each RowNode references one FormatNode,
 * which is used to determine the parent and children RowNodes. In this way it
 * is possible for multiple RowNodes to reference the same RowFormat, but only
 * one RowFormat is stored in memory.
 * @see RowFormat
 * @see RowTree
 */
public class RowNode extends DataSourceTreeNode 
{
static final long serialVersionUID = 6907178340899502322L;

	/**
	 * The selection flag is stored as a byte holding one of these two values.
	 */
	private static final byte TRUE 	= 1;
	private static final byte FALSE = 0;
	
	private FormatNode formatNode = null; // FormatTree parent
	private RowFormat rowFormat = null; // associated RowFormat
	private DataTableModel dataTableModel = null; // associated DataTableModel
	private long bookmark = 0;
	private byte state = 2;
	private byte selected = FALSE;

/**
 * Create a RowNode instance.
 */ 
public RowNode()
{
	super(null);
}
/**
 * Create a RowNode instance.
 */ 
public RowNode(FormatNode formatNode, RowFormat rowFormat, 
					  DataTableModel dataTableModel, long rowBookmark)
{
	this();
	setFormatNode(formatNode);
	setRowFormat(rowFormat);
	// Record rows start in state 0; all other rows keep the default.
	if (rowFormat instanceof RecordFormat)
		setState((byte) 0);
	this.dataTableModel = dataTableModel;
	this.bookmark = rowBookmark;
}
/**
 * Draws the associated RowFormat
 */ 
protected boolean draw(java.awt.Graphics g, HiGrid grid)
{
	// Drawing and sizing delegate to rowFormat, so a RowNode from the no-argument constructor
	// throws NullPointerException until setRowFormat is called.
	return rowFormat.draw(g, grid, this);
}
/**
 * Get the row's bookmark.
 */ 
public long getBookmark()
{
	return bookmark;
}
/**
 * Returns the model this RowNode is displaying
 */ 
public DataTableModel getDataTableModel()
{
	return dataTableModel;
}
/**
 * Returns the FormatNode associated with this RowNode.
 */ 
public FormatNode getFormatNode()
{
	return formatNode;
}
/**
 * Returns RowFormat height
 */ 
public int getHeight()
{
	return rowFormat.getHeight();
}
/**
 * Returns RowFormat associated with this node
 */ 
public RowFormat getRowFormat()
{
	return rowFormat;
}
/**
 * Returns the RowNode state
 */ 
public byte getState()
{
	return state;
}
/**
 * Returns RowFormat width;
 */ 
public int getWidth()
{
	return rowFormat.getWidth();
}
/**
 * Method to tell if the RowNode is selected
 */ 
public boolean isSelected()
{
	return selected == TRUE;
}
protected void setDataTableModel(DataTableModel dtm)
{
	dataTableModel = dtm;
}
protected void setFormatNode(FormatNode fN)
{
	formatNode = fN;
}
/**
 * Set RowFormat height
 */ 
protected void setHeight(int height)
{
	// This changes the referenced RowFormat itself, so every RowNode sharing it gets the new
	// height.
	rowFormat.setHeight(height);
}
/**
 * Set RowFormat associated with this node
 */ 
protected void setRowFormat(RowFormat rf)
{
	rowFormat = rf;
}
/**
 * Method to set the RowNode as selected or not selected
 */ 
protected void setSelected(boolean b)
{
	selected = b ? TRUE : FALSE;
}
/**
 * Sets the RowNode state
 */ 
protected void setState(byte b) 
{
	state = b;
}
/**
 * Set RowFormat width;
 */ 
protected void setWidth(int width)
{
	// Like setHeight, this changes the shared RowFormat's width.
	rowFormat.setWidth(width);
}
public String toString()
{
	// Tolerates a null rowFormat. A bookmark is shown only for record rows.
	String s = rowFormat == null ? "" : "RowFormat=" + rowFormat.toString();
	if (rowFormat instanceof RecordFormat)
		s += " Bookmark=" + bookmark;
	s += " State=" + state;
	s += " Selected=" + (selected == TRUE);
	return s;
}
}
