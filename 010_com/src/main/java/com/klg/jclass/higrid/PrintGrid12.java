/*
 * Lays out a HiGrid across printed pages and paints them through the java.awt.print API, acting as
 * both the Printable and the Pageable with one shared page format. initialize must run before
 * print: it stores the format, chooses which row tree to print, and runs a pre-print walk that
 * yields the page counts and the row node that starts each row page. print turns a flat page index
 * into a row page and a column page, then paints the header band, the grid area, the end section
 * (on the last row page only) and the footer band. Each band is painted by firing a grid print
 * event on a copied Graphics clipped and translated to that band.
 */
package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

/**
 * @undocumented
 */
public class PrintGrid12 extends PrintGrid implements java.awt.print.Printable, java.awt.print.Pageable, java.io.Serializable
{
static final long serialVersionUID = 671101792413160098L;

/**
 * Page units are 1/72 inch, so 72 is one inch on each side.
 */
public static final int DEFAULT_PAGE_MARGIN_IN_72TH_INCHES			= 72; // 1 inch top, bot, right, left
protected static final int MARGIN_ADJUSTMENT_IN_72TH_INCHES		= 15;

protected transient HiGrid	grid;
protected transient PageFormat	 currentPageFormat;
protected transient java.awt.Insets defaultMargin = new java.awt.Insets(DEFAULT_PAGE_MARGIN_IN_72TH_INCHES, 
																	DEFAULT_PAGE_MARGIN_IN_72TH_INCHES,
																	DEFAULT_PAGE_MARGIN_IN_72TH_INCHES,
																	DEFAULT_PAGE_MARGIN_IN_72TH_INCHES);
/**
 * Current margin; getPrintOffset uses its left and top edges as the origin of the grid area.
 */
protected transient java.awt.Insets margin;
protected transient int totalNumPages;
protected transient int currentPage;
protected transient int rowPageIndex;
protected transient int columnPageIndex;

/**
 * Copied from the grid in getPrintTimeRowTree; zero means print the live row tree as it is.
 */
protected transient int	printFormat = 0;
protected transient RowTree printRowTree;
/**
 * Filled by initialize; element i is the root node walked when printing row page i.
 */
protected transient Vector rowNodeList;
protected transient int rowPages		= 0;
/**
 * Column pages per row page; print divides by this to split a flat page index.
 */
protected transient int columnPages		= 0;

public PrintGrid12(HiGrid grid)
{
	this.grid = grid;
	setMargin(getDefaultMargin());
	printRowTree = null;
}
protected void disposePrintTimeRowTree()
{
	printRowTree = null;
	rowNodeList = null;
}
protected void doPrintEnd(Graphics g, PageFormat pf, int y)
{
	Graphics gg = g.create();
	gg.setColor(Color.black);
	java.awt.Insets margin = getMargin();	
	// The clip runs from y, just below the printed rows, down to the top of the bottom margin, so
	// end content cannot spill into the footer band.
	gg.clipRect(margin.left, y, getPrintableWidth(), getPageHeight()-y-margin.bottom);
	gg.translate(margin.left, y);
	grid.fireHiGridPrintEvent(new HiGridPrintEvent(grid, 2003, 
								this, gg, pf, getCurrentPageIndex(), getTotalNumPages()));
	gg.dispose();
}
protected void doPrintPageFooter(Graphics g, PageFormat pf)
{
	Graphics gg = g.create();
	gg.setColor(Color.black);
	java.awt.Insets margin = getMargin();
	// Clipped to the bottom margin band; printPageFooter centres its text using this clip height.
	gg.setClip(margin.left, getPageHeight()-margin.bottom, getPrintableWidth(), margin.bottom);
	gg.translate(margin.left, getPageHeight()-margin.bottom);
	grid.fireHiGridPrintEvent(new HiGridPrintEvent(grid, 2002, 
								this, gg, pf, getCurrentPageIndex(), getTotalNumPages()));
	gg.dispose();
}
protected void doPrintPageHeader(Graphics g, PageFormat pf)
{
	Graphics gg = g.create();
	gg.setColor(Color.black);
	java.awt.Insets margin = getMargin();
	// Clipped to the top margin band, with the origin moved to the left margin.
	gg.setClip(margin.left, 0, getPrintableWidth(), margin.top);
	gg.translate(margin.left, 0);
	grid.fireHiGridPrintEvent(new HiGridPrintEvent(grid, 2001, 
								this, gg, pf, getCurrentPageIndex(), getTotalNumPages()));
	gg.dispose();
}
public int getColumnPageIndex()
{
	return columnPageIndex;
}
public int getCurrentPageIndex()
{
	return currentPage;
}
public java.awt.Insets getDefaultMargin()
{
	return defaultMargin;
}
public java.awt.Insets getMargin()
{
	return margin;
}
public int getNumberOfPages()
{
	return getTotalNumPages();
}
public PageFormat getPageFormat()
{
	return currentPageFormat;
}
public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
{
	// The index is ignored, so every page uses the same format.
	return getPageFormat();
}
public int getPageHeight()
{
	return (int)getPageFormat().getHeight();
}
public int getPageWidth()
{
	return (int)getPageFormat().getWidth();
}
protected Point getPrintOffset(PageFormat pf)
{
    return new Point(margin.left, margin.top);
}
/**
 * Returns the live row tree when the print format is zero, a tree rebuilt from the format tree
 * otherwise, and null when there is no data model or format tree.
 */
protected RowTree getPrintTimeRowTree() 
{
	RowTree runtimeRowTree = grid.getRowTree();
	RowTree printRowTree = null;
	
	printFormat = grid.getPrintFormat();

	if (printFormat == 0)
		return runtimeRowTree;
	
	// a print-time row tree can only be built when there is a data model and a format tree;
	// otherwise there is nothing to print
	if (grid.getDataModel() != null && grid.getFormatTree() != null)
	{
		// walk the current row tree to find the MetaID of FormatNodes that have records
		// unpopulated/expanded FormatNodes do not take up space in the current row tree
		PrePrintRowTreeWalk walker = new PrePrintRowTreeWalk();
		RowNode root = (RowNode) runtimeRowTree.getRootNode();
		root = (RowNode)root.getFirstChild();
		runtimeRowTree.walk(root, walker);
		int[] metaArray = walker.getMetaIDArray();
		// No meta IDs were collected from the live tree, so the live tree is printed unchanged.
		if (metaArray == null)
		{
			return runtimeRowTree;
		}
		printRowTree = new RowTree(grid, false);
		printRowTree.createPrintTimeTree(grid.getFormatTree(), metaArray);
		return printRowTree;
	}
	
	return null;
}
public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException
{
	return this;
}
public int getPrintableHeight()
{
	return (int)getPageFormat().getImageableHeight();
}
public int getPrintableWidth()
{
	return (int)getPageFormat().getImageableWidth();
}
public int getRowPageIndex()
{
	return rowPageIndex;
}
public int getTotalNumPages()
{
	return totalNumPages;
}
/**
 * Must be called again whenever the page format changes, because the page counts and row page
 * roots depend on the imageable size.
 */
public void initialize(PageFormat pf)
{
	setPageFormat(pf);
	
	printRowTree = getPrintTimeRowTree();

	// With no row tree to print, the counts and row node list keep their earlier values.
	if (printRowTree == null)
		return;
	
	PrePrintWalk walker = new PrePrintWalk(this, grid, pf);
	
	RowNode root = (RowNode) printRowTree.getRootNode();
	root = (RowNode)root.getFirstChild();

	printRowTree.walk(root, walker);

	totalNumPages	= walker.getPrintPages();
	rowPages		= walker.getRowPages();
	columnPages		= walker.getColumnPages();
	rowNodeList		= walker.getRowNodeList();
}
public int print(Graphics g, PageFormat pf, int pageIndex)
{
	// Any failed check reports NO_SUCH_PAGE, which ends the print job at this index.
	if (printRowTree == null || g == null || rowNodeList == null || rowNodeList.isEmpty() ||
		pageIndex >= getTotalNumPages() || pageIndex < 0)
		return NO_SUCH_PAGE;

	setPageFormat(pf);

	currentPage		= Math.max(0, Math.min(pageIndex, getTotalNumPages()-1));
	// Pages run across the columns before moving down: with 3 column pages, index 7 gives row page
	// 2 and column page 1.
	rowPageIndex	= pageIndex / columnPages;
	columnPageIndex = pageIndex - (rowPageIndex * columnPages);
	PrintWalk walker = new PrintWalk(this, grid, pf);

	RowNode root = (RowNode)rowNodeList.elementAt(rowPageIndex);
	Point pt = getPrintOffset(pf);
	
	g.setClip(0,0,(int)pf.getWidth(), (int)pf.getHeight());
	
	// print header
	doPrintPageHeader(g, pf);
	
	// print grid
	Graphics gg = g.create();
	// Restricting the grid to the imageable area keeps the row walk from drawing into the header
	// or footer bands.
	gg.clipRect(pt.x, pt.y, (int)pf.getImageableWidth(), (int)pf.getImageableHeight());
	gg.translate(pt.x, pt.y);
	
	// init resets the walker's height and stop flag so it can fill this page from the row page
	// root.
	walker.init(gg, currentPage);
	printRowTree.walk(root, walker);

	gg.dispose();
	
	// print end
	if (rowPageIndex == rowPages-1)
		doPrintEnd(g, pf, pt.y + walker.getHeight());
	
	// print footer
	doPrintPageFooter(g, pf);
	
	return Printable.PAGE_EXISTS;
}
public void printPageFooter(HiGridPrintEvent e)
{
	Graphics g = e.getGraphics();
	Rectangle r = g.getClipBounds();
	Font fnt = grid.getFont();

	if (fnt != null)
	{
		g.setFont(fnt);
		g.setColor(Color.black);
		// Builds "Page n of m", turning the zero-based page index into a one-based page number.
		String s = LocaleBundle.string("PrintTextPage") + " " + (e.getPageIndex()+1) + " " +
				   LocaleBundle.string("PrintTextOf") + " " + e.getNumPages();
		// The baseline sits halfway down the clip, so with a 72-unit bottom margin the text is
		// drawn at y = 36.
		g.drawString(s, 0, r.height/2);
	}
}
public void setMargin(java.awt.Insets value)
{
	if (value == null)
	{
		// Margin then refers to the same Insets object as the default, so changing one's fields
		// changes the other.
		margin = getDefaultMargin();
	}
	else
		margin = value;
}
public void setPageFormat(PageFormat pf)
{
	currentPageFormat = pf;		
}
}
