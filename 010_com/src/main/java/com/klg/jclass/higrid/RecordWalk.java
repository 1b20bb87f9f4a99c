package com.klg.jclass.higrid;

/**
 * Counts every row passed, but stops only on a RecordFormat row.
 */
class RecordWalk implements Walkable
{
static final long serialVersionUID = 3734115117592764512L;
private RowNode foundNode;
private int count;
private boolean downward;
//=====================               ======================
//===================== Public Methods ======================
//=====================               ======================
/**
 * Create a RecordWalk instance.
 */ 
public RecordWalk(int rows, boolean downward)
{
	count = rows;
	foundNode = null;
	this.downward = downward;
}
/**
 * Returns true if RecordWalk is complete
 */ 
public boolean done()
{
	return foundNode != null;
}
/**
 * Returns true if the count is used up and the row is a RecordFormat
 */ 
public boolean find(RowNode rowNode)
{
	// With rows = 2 downward, the first record reached after two next calls is returned. Rows that
	// are not records count but are skipped.
	if (count <= 0 && rowNode != null)
	{
		if (rowNode.getRowFormat() instanceof RecordFormat)
		{
			foundNode = rowNode;
			return true;
		}
	}
	return false;
}
/**
 * Walks upward or downward
 */ 
public boolean getDownward()
{
	return downward;
}
/**
 * Returns found record RowNode
 */ 
public RowNode getFoundNode()
{
	return foundNode;
}
/**
 * Decrement record count
 */ 
public void next(RowNode rowNode)
{
	count --;
}
/**
 * Increment record count
 */ 
public void previous(RowNode rowNode)
{
	count ++;
}
}
