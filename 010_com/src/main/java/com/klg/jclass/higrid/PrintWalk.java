package com.klg.jclass.higrid;

import java.awt.Graphics;
import java.awt.print.PageFormat;

/**
 * Draws the rows of one page and stops at the first row that does not fit.
 */
class PrintWalk implements Walkable
{
static final long serialVersionUID = 320638883999410839L;

private PrintGrid printGrid;	// Reference to the PrintGrid
private HiGrid grid;	// Reference to the HiGrid
private Graphics gc;	// Graphics handle
private int printableHeight; // printable area height of 1 page
private int printableWidth;  // printable area width of 1 page 
private int height;			// current height on this page
private int currentPage;	// page being printed
private RowNode lastRowNode; // RowNode that did not fit on this page (if any)
private boolean firstRowDrawn; // Was the first RowNode drawn?
private boolean stop;		// Stop walking the tree and return 

//=====================               ======================
//===================== Public Methods ======================
//=====================               ======================

/**
 * Create a PrintWalk instance.
 */ 
public PrintWalk(PrintGrid12 printGrid, HiGrid grid, PageFormat pg)
{
	this.printGrid = printGrid;
	this.grid = grid;
	height = 0;
	currentPage = 0;
	lastRowNode = null;
	firstRowDrawn = false;
	// Without a grid or print grid the walk stops at once, and the printable size stays 0.
	if (grid == null || printGrid == null)
	{
		stop = true;
		return;
	}
	printableHeight = (int)pg.getImageableHeight();
	printableWidth = (int)pg.getImageableWidth();
	stop = false;
}
/**
 * Returns true if print walk is complete
 */ 
public boolean done()
{
	return stop;
}
/**
 * Does not search; returns true once walking has stopped.
 */ 
public boolean find(RowNode rowNode)
{
	return stop;
}
/**
 * Always walks downward
 */ 
public boolean getDownward()
{
	return true;
}
/**
 * Returns height on this page
 */ 
public int getHeight()
{
	return height;
}
/**
 * Returns the RowNode that did not fit on this page
 */ 
public RowNode getLastRowNode()
{
	return lastRowNode;
}
/**
 * Set initial values
 */ 
protected void init(Graphics gc, int page)
{
	// Resets all per-page state so one walker can print any page.
	this.gc = gc;
	currentPage = page;
	lastRowNode = null;
	firstRowDrawn = false;
	height = 0;
	stop = false;
}
/**
 * Draw/print the next RowNode if there is room on the page
 */ 
public void next(RowNode rowNode)
{
	int rowHeight = rowNode.getHeight();
	
	// if already printed on this page and this RowNode is too tall to
	// be printed on this page, then stop walking the tree.
	if (firstRowDrawn && height + rowHeight > printableHeight)
	{
		lastRowNode = rowNode;
		stop = true;
	}
	else
	{
		// The height sum is used by print to place the end section.
		height += rowHeight;
		rowNode.draw(gc, grid);
		firstRowDrawn = true;
	}	
}
/**
 * Does not do anything as this class walks downward.
 */ 
public void previous(RowNode rowNode)
{
}
}
