package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

/**
 * CellStyleModel   contains information about the formatting of a cell's value.
 * It contains formatting
 * information that sub-classes of {@link CellFormat CellFormat} might find useful.
 */
public interface CellStyleModel extends Cloneable {

    /**
     * Copies information from the specified <code>CellStyleModel</code> object
     * into this object.
     *
     */
    public void copyFromCellStyle(CellStyleModel cellStyle);

    /**
     * Copies information from the specified <code>CellStyleModel</code> for properties 
     * of ColorUIResource or FontUIResource type only.
     *
     */
    public void copyPlafFromCellStyle(CellStyleModel cellStyle);

    /**
     * Returns the allow-width-sizing flag.
     *
     * @see #setAllowWidthSizing
     */
     public boolean getAllowWidthSizing();

    /**
     * Returns the background color for display.
     *
     * @see #setBackground
     */
    public Color getBackground();

    /**
     * Returns the border space in pixels.
     *
     * @see #setBorderInsets
     */
    public Insets getBorderInsets();

    /**
     * Returns the border style for display.
     *
     * @see #setBorderStyle
     */
    public int getBorderStyle();

    /**
     * Returns the bitmask of the clipping hints.
     *
     * @see #setClipHints
     */
    public int getClipHints();

    /**
     * Returns the edit-height resizing policy.
     *
     * @see #setEditHeightPolicy
     */
    public int getEditHeightPolicy();

    /**
     * Returns the edit-width resizing policy.
     *
     * @see #setEditWidthPolicy
     */
    public int getEditWidthPolicy();

    /**
     * Returns the font for display.
     *
     * @see #setFont
     */
    public Font getFont();

    /**
     * Returns the foreground color for display.
     *
     * @see #setForeground
     */
    public Color getForeground();

     /**
     * Returns the horizontal alignment of the cell's value.
     *
     * @see #setHorizontalAlignment
     */
    public int getHorizontalAlignment();

    /**
     * Returns the margin insets in pixels.
     *
     * This is the space between the edge of the cell border and the cell contents.
     *
     * @see #setMarginInsets
     */
    public Insets getMarginInsets();

    /**
     * Determines whether to select all of the cell text when the editing component is activated.
     */
    public boolean getSelectAll();

    /**
     * Returns the background color for a selected cell.
     *
     * @see #setSelectedBackground
     */
    public Color getSelectedBackground();

    /**
     * Returns the foreground color for a selected cell.
     *
     * @see #setSelectedForeground
     */
    public Color getSelectedForeground();

    /**
     * Returns the vertical alignment of the cell's value.
     *
     * @see #setVerticalAlignment
     */
    public int getVerticalAlignment();

    /**
     * Sets the allow-width-sizing flag.
     *
     * @see #getAllowWidthSizing
     */
    public void setAllowWidthSizing(boolean allow);

    /**
     * Sets the background color for display.
     *
     * @see #getBackground
     */
    public void setBackground(Color color);

    /**
     * Sets the border space in pixels.
     *
     * @see #getBorderInsets
     */
    public void setBorderInsets(Insets insets);

    /**
     * Sets the border style for display.
     *
     * @see #getBorderStyle
     */
    public void setBorderStyle(int border);

    /**
     * Sets the bitmask of the clipping hints.
     *
     * @see #getClipHints
     */
    public void setClipHints(int hints);

    /**
     * Sets the edit-height resizing policy.
     *
     * @see #getEditHeightPolicy
     */
    public void setEditHeightPolicy(int policy);

    /**
     * Sets the edit-width resizing policy.
     *
     * @see #getEditWidthPolicy
     */
    public void setEditWidthPolicy(int policy);

    /**
     * Sets the font for display.
     *
     * @see #getFont
     */
    public void setFont(Font font);

    /**
     * Sets the foreground color for display.
     *
     * @see #getForeground
     */
    public void setForeground(Color color);

    /**
     * Sets the horizontal alignment of the cell's value.
     *
     * @see #getHorizontalAlignment
     */
    public void setHorizontalAlignment(int alignment);

    /**
     * Sets the margin insets in pixels.
     *
     * This is the distance from the cell borders to the cell content.
     *
     * @see #getMarginInsets
     */
    public void setMarginInsets(Insets insets);

    /**
     * Sets the allow-width-sizing flag.
     *
     * @see #getAllowWidthSizing
     */
    public void setOtherAllowWidthSizing(boolean allow);

    /**
     * Sets whether to select all of the cell text when the editing component is activated.
     *
     * @see #getSelectAll
     */
    public void setSelectAll(boolean selectAll);

    /**
     * Sets the background color for a selected cell or column cell.
     *
     * @see #getSelectedBackground
     */
    public void setSelectedBackground(Color color);

    /**
     * Sets the foreground color for a selected cell or column cell.
     *
     * @see #getSelectedForeground
     */
    public void setSelectedForeground(Color color);

    /**
     * Sets the vertical alignment of the cell's 
     * value.
     *
     * @see #getVerticalAlignment
     */
    public void setVerticalAlignment(int alignment);
}
