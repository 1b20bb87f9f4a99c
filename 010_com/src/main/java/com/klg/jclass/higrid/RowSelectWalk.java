package com.klg.jclass.higrid;

import java.util.Vector;

class RowSelectWalk implements Walkable
{
static final long serialVersionUID = 820932069783880501L;
private HiGrid grid;
private int selectionMode;
private boolean finished;
private RowNode lastSelectedRowNode;
private RowNode currentRowNode;
private int found;
private Vector selectedRows = null;

/**
 * Create a RowSelectWalk instance.
 */ 
public RowSelectWalk(HiGrid grid, int selectionMode, RowNode lsn, RowNode csn)
{
	this.grid = grid;
	this.selectionMode = selectionMode;
	lastSelectedRowNode = lsn;
	currentRowNode = csn;
	finished = false;
	found = 0;
	selectedRows = new Vector();
}
/**
 * Returns true if walk is complete.
 */ 
public boolean done()
{
	return finished;
}
/**
 * Returns true once both ends of the selection have been passed.
 */ 
public boolean find(RowNode rowNode)
{
	// found counts the selection ends passed. Both ends are passed at 2, which can happen in one
	// row when both ends are the same node.
	if (found > 1)
		finished = true;
	return finished;
}
/**
 * Always walks down
 */ 
public boolean getDownward()
{
	return true;
}
/**
 * Returns selected rows
 */ 
public Vector getSelectedRows()
{
	return selectedRows;
}
/**
 * Select the RowNode
 */ 
public void next(RowNode rowNode)
{
	if (rowNode != null)
		selectRow(rowNode);
}
/**
 * Does nothing as this class walks downward.
 */ 
public void previous(RowNode rowNode)
{
}
/**
 * Select the row 
 */ 
private void selectRow(RowNode rowNode)
{
	// select only RowNodes that have a RecordFormat
	if (rowNode.getRowFormat() instanceof RecordFormat)
	{
		// last selected node was found
		if (rowNode == lastSelectedRowNode)
			found++;
			
		// current selected node was found
		if (rowNode == currentRowNode)
			found++;

		// Record rows from the first end reached onward are collected. Each still needs the
		// controller's approval; a refused row is skipped, not a stop.
		if (found > 0)
		{
			// let the controller determine if we can select the RowNode
			if (!grid.controller.canSelectRowNode(selectionMode, lastSelectedRowNode, rowNode))
				return;
				
			selectedRows.addElement(rowNode);
		}
	}
}
}
