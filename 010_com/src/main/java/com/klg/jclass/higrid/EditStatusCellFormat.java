package com.klg.jclass.higrid;

import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * Specifies a class representing the format attributes to paint 
 * cells in the edit status column.
 * 
 * @see IndicatorCellFormat
 */

public class EditStatusCellFormat extends IndicatorCellFormat
{
    static final long serialVersionUID = 3485317795915627486L;

	/**
     * Name of this CellFormat object. Used for identification and for querying 
      * the style manager for the actual object. Set to EditStatusCell.
     */
    public static final String NAME = "EditStatusCell";

    /**
     * Transient: after deserialization the grid is null, so getWidth falls back to globalWidth and
     * setWidth no longer updates a grid.
     */
    private transient HiGrid grid = null;
    // global params
    protected static boolean globalShowing = true;
    /**
     * These statics are shared by every instance in every grid. The getters hand out the shared
     * Insets objects, so mutating one changes all edit status cells.
     */
    protected static Insets globalBorderInsets = new Insets(2,2,2,2);
    protected static Insets globalMarginInsets = new Insets(0,0,0,0);
    protected static int globalWidth = 20;

    /**
     * Constructor. Initializes values from given HiGrid.
     */
    public EditStatusCellFormat(HiGrid grid) 
    {
	this.grid = grid;
	if (grid != null)
	    copyFromCellStyle(grid.getHeaderCellStyle());
	// Selected colours copy the normal ones, so selection does not change how these cells look.
	setSelectedBackground(getBackground());
	setSelectedForeground(getForeground());
	setHorizontalAlignment(SwingConstants.CENTER);
	setVerticalAlignment(SwingConstants.CENTER);
	setName(NAME);
    }

    /**
     * Returns the border insets of this cell.
     */
    public Insets getBorderInsets() { return globalBorderInsets; }

    /**
     * Returns the margin insets of this cell.
     */
    public Insets getMarginInsets() { return globalMarginInsets; }

    /**
     * Returns the width of the cell. This value is shared by all
     * cell formats in the grid.
     */
    public int getWidth() 
    { 
	if (grid == null)
	    return globalWidth; 
	else
	    return grid.getEditStatusWidth(); 
	
    }

    /**
     * Returns true if the value is visible to the user.
     */
    public boolean isShowing() { return globalShowing; }

    /**
     * Sets the border insets.
     */
    public void setBorderInsets(Insets insets) 
    { 
	// Cached geometry is marked stale so the next layout recomputes it with the new insets.
	globalBorderInsets = insets; 
	drawingAreaValid = false;
	totalAreaValid = false;
	preferredTotalAreaValid = false;
	translationOffsetValid = false;
    }

    /**
     * Sets the margin insets.
     */
    public void setMarginInsets(Insets insets) 
    { 
	globalMarginInsets = insets; 
	drawingAreaValid = false;
	totalAreaValid = false;
	preferredTotalAreaValid = false;
	translationOffsetValid = false;
    }

    /**
     * Sets whether the cell values are visible to the user.
     */
    public void setShowing(boolean showing) 
    { 
	globalShowing = showing; 
    }

   /**
    * Sets the width of the cell. Setting this value will enforce 
    * that all cells/columns in the edit status column are set to 
    * the same width throughout the grid.
    */
    public void setWidth(int width) 
    { 
	// The static width is updated even without a grid. With a grid, the grid's edit status width
	// is set too.
	globalWidth = width; 
	if (grid != null) {
	    grid.setEditStatusWidth(globalWidth);
	    drawingAreaValid = false;
	    totalAreaValid = false;
	    preferredTotalAreaValid = false;
	}
    }
}
