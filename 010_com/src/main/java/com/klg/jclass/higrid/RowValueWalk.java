package com.klg.jclass.higrid;

class RowValueWalk implements Walkable
{
static final long serialVersionUID = -3521023259496640508L;
private int count;
private RowNode searchNode;
private boolean found;
/**
 * Create a RowValueWalk instance.
 */ 
public RowValueWalk(RowNode searchNode)
{
	this.searchNode = searchNode;
	count = 0;
	found = false;
}
/**
 * Returns true if row value walk is complete
 */ 
public boolean done()
{
	return found;
}
/**
 * Returns true if this is the searchNode
 */ 
public boolean find(RowNode rowNode)
{
	// Matches by identity, not equality. count holds next calls minus previous calls made before
	// the match.
	if (rowNode == searchNode)
		found = true;

	return found;
}
/**
 * Returns the count
 */ 
public int getCount()
{
	return count;
}
/**
 * Always walks downward
 */ 
public boolean getDownward()
{
	return true;
}
/**
 * Increment the count
 */ 
public void next(RowNode rowNode)
{
	count++;
}
/**
 * Decrement the count
 */ 
public void previous(RowNode rowNode)
{
	count--;
}
}
