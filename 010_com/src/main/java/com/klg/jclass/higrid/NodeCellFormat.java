package com.klg.jclass.higrid;

import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Cell format for node cells. By default the width is 20, the borders are 2 wide,
 * and the margins are 2 wide.
 */
public class NodeCellFormat extends IndicatorCellFormat {
    
    
    static final long serialVersionUID = 7663113766506785548L;

    public static final String NAME = "NodeCell";

    // The HiGrid that is using this cell format.
    private transient HiGrid grid = null;

    /**
     * These are static, so every NodeCellFormat shares them and a setter on one instance changes
     * all of them. Insets objects are stored and returned as given, not copied.
     */
    protected static boolean globalShowing = true;
    protected static Insets globalBorderInsets = new Insets( 2, 2, 2, 2 );
    protected static Insets globalMarginInsets = new Insets( 2, 2, 2, 2 );
    protected static int globalWidth = 20;

    /** 
     * Creates a NodeCellFormat object initialized from the grid's header cell style.
     */
    public NodeCellFormat( HiGrid grid ) {
        super();
        this.grid = grid;

        // grid is null when none is given, and also after deserialization because the field is
        // transient; the width then comes from globalWidth.
        if( grid != null ) {
            copyFromCellStyle( grid.getHeaderCellStyle() );
        }
        setHorizontalAlignment( JLabel.CENTER );
        setVerticalAlignment( JLabel.CENTER );

        // Selected node cells keep the normal colors
        setSelectedBackground( getBackground() );
        setSelectedForeground( getForeground() );
        setName( NAME );
    }

    /**
     * Returns the border insets for the node cell.
     */
    public Insets getBorderInsets() {
        return globalBorderInsets;
    }

    /**
     * Returns the margin insets for the node cell.
     */
    public Insets getMarginInsets() {
        return globalMarginInsets;
    }

    /**
     * Returns the width of the node cells in pixels.
     */
    public int getWidth() {
        if( grid == null ) {
            return globalWidth;
        }
        return grid.getNodeWidth();
    }

    public boolean isShowing() {
        return globalShowing;
    }

    /**
     * Sets the border insets for the node cells.
     *@param insets The new border size.
     */
    public void setBorderInsets( Insets insets ) {
        globalBorderInsets = insets;
        // Only this instance's cached geometry is cleared. Other instances see the new insets but
        // keep their own flags.
        drawingAreaValid = false;
        totalAreaValid = false;
        preferredTotalAreaValid = false;
        translationOffsetValid = false;
    }

    /**
     * Sets the margin insets for the node cells.
     *@param insets The new margin size.
     */
    public void setMarginInsets( Insets insets ) {
        globalMarginInsets = insets;
        drawingAreaValid = false;
        totalAreaValid = false;
        preferredTotalAreaValid = false;
        translationOffsetValid = false;
    }

    public void setShowing( boolean showing ) {
        globalShowing = showing;
    }

    /**
     * Sets the width of the node cells.
     *@param width  The new width of the node cells, in pixels.
     */
    public void setWidth( int width ) {
        globalWidth = width;

        // Without a grid, only the static width changes and the cached areas stay marked valid.
        if( grid != null ) {
            grid.setNodeWidth( globalWidth );
            drawingAreaValid = false;
            totalAreaValid = false;
            preferredTotalAreaValid = false;
        }
    }

}
