/*
 * Holds the cells of one table part and places them on a row-by-column grid. Each cell is
 * described by how many columns lie before and after it and how many rows lie above and below it.
 * initGrid turns those offsets into spans and fills every gap with a one-row empty cell, so each
 * grid slot belongs to some cell. Enable checks and hyperlinks come from the template area, and a
 * bundle with no area is always enabled and has no link.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import java.util.Enumeration;
import java.util.Vector;

public class GnrTableBundle
{
	//-----------------
	//instance members
	//-----------------
	
	//table cell array
	
	protected Vector m_tblCells;
	protected int m_numCols;
	protected int m_numRows;
	/**
	 * Built by initGrid, where the same cell object fills every slot it spans.
	 */
	protected TableCell [][] m_grid;
	
	//other members
	
	protected GnrTable m_table;
	/**
	 * May be null for placeholder bundles.
	 */
	private GnrArea m_gnrArea;

	public GnrTableBundle(GnrTable table, GnrArea gnrArea, GnrReportGenerator reportGenerator)
	{
		m_tblCells = new Vector();
		m_grid = null;
		
		m_table = table;
		m_gnrArea = gnrArea;
	}

/*------------------------------------------------------------------------------
 	Returns the href expression value for the given context. For internal use only.
 -----------------------------------------------------------------------------*/	
	protected String getHRefName(GnrContext gnrContext)
	{
		return m_gnrArea != null ? m_gnrArea.getHRefName(gnrContext) : new String();
	}

/*------------------------------------------------------------------------------
 	Tests whether an Hyperlink is active. For internal use only.
 -----------------------------------------------------------------------------*/	
	protected boolean hasHRef()
	{
		return m_gnrArea != null && m_gnrArea.hasHRef();
	}

	/**
	 * Requires m_numRows, m_numCols and each cell's before, after, above and below offsets to be
	 * set first.
	 */
	void initGrid()
	{
		m_grid = new TableCell[m_numRows][m_numCols];
		
		//clear grid

		for(int row = m_numRows; --row >= 0; )
			for(int col = m_numCols; --col >= 0; )
				m_grid[row][col] = null;

		//layout cells

		for(Enumeration e = m_tblCells.elements(); e.hasMoreElements(); )
		{
			TableCell el = (TableCell)e.nextElement();

			// Span is what is left after the offsets. Example: 4 columns with colsBefore 1 and
			// colsAfter 1 gives colsWidth 2, covering columns 1 and 2.
			el.colsWidth = m_numCols - el.colsBefore - el.colsAfter;
			el.rowsHeight = m_numRows - el.rowsAbove - el.rowsBelow;

			// Where cells overlap, the cell that comes later in m_tblCells takes the slot.
			for(int row = el.rowsHeight; --row >= 0; )
				for(int col = el.colsWidth; --col >= 0; )
					m_grid[el.rowsAbove + row][el.colsBefore + col] = el;
		}

		//fill holes with separate empty cells

		for(int row = 0; row < m_numRows; row++)
		{
			TableCell el;
			// The column index jumps by the width of the cell found, so each cell is visited once
			// per row.
			for(int col = 0; col < m_numCols; col += el.colsWidth)
			{
				el = m_grid[row][col];
				
				if(el == null)
				{
					el = new TableCell(null);

					int col1 = col;
					// A run of consecutive empty slots becomes one cell. Example: in a 4-column
					// row with a cell in columns 1-2, columns 0 and 3 each get a width-1 empty
					// cell.
					for(; col1 < m_numCols && m_grid[row][col1] == null; col1++)
						m_grid[row][col1] = el;

					el.colsWidth = col1 - col;

					el.colsBefore = col;
					el.colsAfter = m_numCols - col - el.colsWidth;

					el.rowsHeight = 1;
					el.rowsAbove = row;
					el.rowsBelow = m_numRows - row - 1;

					// Empty cells are appended to m_tblCells, so later code sees them as ordinary
					// cells with no area.
					m_tblCells.addElement(el);
				}
			}
		}
	}

	/**
	 * These three print methods do nothing in this class.
	 */
	protected void printAsTableBody(GnrContext gnrContext, double leftIndent)
	{
	}

	protected void printAsTableFooter(GnrContext gnrContext, double leftIndent)
	{
	}

	protected void printAsTableHeader(GnrContext gnrContext, double leftIndent)
	{
	}

/*------------------------------------------------------------------------------
 	Tests Disabling condition. Returns false if the cell should be disabled.
 -----------------------------------------------------------------------------*/	
	boolean testEnableCondition(GnrContext gnrContext)
	{
		// The area's owner is cast to GnrSection, and that section's enable condition decides.
		return m_gnrArea == null || ((GnrSection)m_gnrArea.getOwner()).testEnableCondition(gnrContext);
	}
};
