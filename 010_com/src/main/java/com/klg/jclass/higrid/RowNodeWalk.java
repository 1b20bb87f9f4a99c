package com.klg.jclass.higrid;

class RowNodeWalk implements Walkable
{
static final long serialVersionUID = -3009641764489914022L;
private RowNode foundNode;
private int count;
/**
 * RowNodeWalk to find the Nth RowNode.
 */ 
public RowNodeWalk(int count)
{
	this.count = count;
	foundNode = null;
}
/**
 * Returns true if RowNodeWalk is complete
 */ 
public boolean done()
{
	return foundNode != null;
}
/**
 * Returns true once the count is used up and a RowNode has been found
 */ 
public boolean find(RowNode rowNode)
{
	// A count of N matches the node reached after N next calls. A count of 0 or less matches the
	// first node visited.
	if (count <= 0 && rowNode != null)
	{
		foundNode = rowNode;
		return true;
	}
	return false;
}
/**
 * Always walks downward
 */ 
public boolean getDownward()
{
	return true;
}
/**
 * Returns found RowNode
 */ 
public RowNode getFoundNode()
{
	return foundNode;
}
/**
 * Decrement count and return
 */ 
public void next(RowNode rowNode)
{
	count --;
}
/**
 * Increment count and return
 */ 
public void previous(RowNode rowNode)
{
	count ++;
}
}
