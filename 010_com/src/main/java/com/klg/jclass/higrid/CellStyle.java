package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * CellStyle contains information about the formatting of a cell.
 * CellStyle contains formatting
 * information that sub-classes of {@link CellFormat CellFormat} might find useful.
 */
public class CellStyle implements CellStyleModel, Serializable {
    static final long serialVersionUID = -6376210120084557576L;

    /**
     * Construct a default CellStyle object.
     *
     */
    public CellStyle() {
	// Wrapping the look-and-feel colors and font in UIResource types marks them as defaults, so
	// copyPlafFromCellStyle can replace them later while keeping values set explicitly. If the
	// UIManager has no entry for a key, the wrapper constructor gets null.
	setBackground(new ColorUIResource(UIManager.getColor("Table.background")));
	setForeground(new ColorUIResource(UIManager.getColor("Table.foreground")));

	setSelectedBackground(new ColorUIResource(UIManager.getColor("Table.selectionBackground")));
	setSelectedForeground(new ColorUIResource(UIManager.getColor("Table.selectionForeground")));

	setFont(new FontUIResource(UIManager.getFont("Table.font")));

	// The border style, alignments and edit policies are stored as plain ints and are never
	// checked against a range here.
	setBorderStyle(JCBorder.IN);

	// Each constructor call builds its own Insets, so styles never share and change one another's
	// insets.
	setBorderInsets(new Insets(2, 2, 2, 2));

	setMarginInsets(new Insets(2, 2, 2, 2));

	setVerticalAlignment(SwingConstants.CENTER);
	setHorizontalAlignment(SwingConstants.LEFT);

	setEditWidthPolicy(HiGrid.EDIT_SIZE_TO_CELL);
	setEditHeightPolicy(HiGrid.EDIT_ENSURE_MINIMUM_SIZE);

	setAllowWidthSizing(true);

	setSelectAll(true);

        // clip both vertically and horizontally
        setClipHints(3);
    }

    /**
     * Copies information from the specified <code>CellStyleModel</code> object
     * into this object.
     *
     */
    public void copyFromCellStyle(CellStyleModel cellStyle) {
	// Colors and font go through the setters, so a source value of null throws
	// IllegalArgumentException part way through, leaving this style partly copied.
	setBackground(cellStyle.getBackground());
	setForeground(cellStyle.getForeground());

	setSelectedBackground(cellStyle.getSelectedBackground());
	setSelectedForeground(cellStyle.getSelectedForeground());

	setBorderStyle(cellStyle.getBorderStyle());

	// Insets are cloned so later changes to the source's insets do not show up in this style. A
	// null inset in the source throws a NullPointerException.
	setBorderInsets((Insets) cellStyle.getBorderInsets().clone());
 
	setMarginInsets((Insets) cellStyle.getMarginInsets().clone());

	setVerticalAlignment(cellStyle.getVerticalAlignment());
	setHorizontalAlignment(cellStyle.getHorizontalAlignment());

	setEditWidthPolicy(cellStyle.getEditWidthPolicy());
	setEditHeightPolicy(cellStyle.getEditHeightPolicy());

	// The font and color objects are shared with the source, not copied.
	setFont(cellStyle.getFont());

	setAllowWidthSizing(cellStyle.getAllowWidthSizing());

	setSelectAll(cellStyle.getSelectAll());

	setClipHints(cellStyle.getClipHints());
    }

     /**
     * Copy from the specified CellStyleModel object properties that
     * were created specifically for the Look and Feel.
     *
     * For example, if this object's background property is of
     * of ColorUIResource type, then it was specifically created
     * for the Look and Feel, and its value is inherited from the
     * background property of the CellStyleModel passed to this method.
     *
     */
    public void copyPlafFromCellStyle(CellStyleModel cellStyle) {
	// Only properties that still hold UIResource values get replaced, so colors and fonts set by
	// the user survive a look-and-feel change. The insets and int properties are never touched
	// here.
	if (getBackground() instanceof ColorUIResource)
	    setBackground(cellStyle.getBackground());
	if (getForeground() instanceof ColorUIResource)
	    setForeground(cellStyle.getForeground());
	if (getSelectedBackground() instanceof ColorUIResource)
	    setSelectedBackground(cellStyle.getSelectedBackground());
	if (getSelectedForeground() instanceof ColorUIResource)
	    setSelectedForeground(cellStyle.getSelectedForeground());
	if (getFont() instanceof FontUIResource)
	    setFont(cellStyle.getFont());
    }

    /**
     * Returns the allow-width-sizing flag.  The default is true.
     *
     * @see #setAllowWidthSizing
     */
    public boolean getAllowWidthSizing() {
	return allowWidthSizing;
    }

    /**
     * Returns the background color for display.
     *
     * @see #setBackground
     */
    public Color getBackground() {
	return backgroundColor;
    }

    /**
     * Returns the border space in pixels.
     *
     * @see #setBorderInsets
     */
    public Insets getBorderInsets() {
        // The stored Insets object itself is returned, so changing it changes this style directly.
        return borderInsets;
     }

    /**
     * Returns the border style for display.  The default is 3.
     *
     * @see #setBorderStyle
     */
    public int getBorderStyle() {
	return borderStyle;
    }

    /**
     * Returns the bitmask of the clipping hints.
     *
     * @see #setClipHints
     */
    public int getClipHints() {
        return clipHints;
    }

    /**
     * Returns the edit-height resizing policy.  The default is 1.
     *
     * @see #setEditHeightPolicy
     */
    public int getEditHeightPolicy() {
        return editHeightPolicy;
    }

    /**
     * Returns the edit-width resizing policy.  The default is 0.
     * 
     * @see #setEditWidthPolicy
     */
    public int getEditWidthPolicy() {
        return editWidthPolicy;
    }
    /**
     * Returns the font for display.
     *
     * @see #setFont
     */
    public Font getFont() {
	return font;
    }

    /**
     * Returns the foreground color for display.
     *
     * @see #setForeground
     */
    public Color getForeground() {
        return foregroundColor;
    }

    /**
     * Returns the horizontal alignment of the cell's value.  The default is 2.
     *
     * @see #setHorizontalAlignment
     */  
    public int getHorizontalAlignment() {
	return horizontalAlignment;
    }

    /**
     * Returns the margin insets in pixels.
     *
     * This is the space between the edge of the cell border and the cell contents.
     *
     * @see #setMarginInsets
     */
    public Insets getMarginInsets() {
        return marginInsets;
    }

    /**
     * Returns whether to select all of the cell text when the editing component is activated.
     */
    public boolean getSelectAll() {
        return selectAll;
    }

    /**
     * Returns the background color for a selected cell.
     *
     * @see #setSelectedBackground
     */
    public Color getSelectedBackground() {
        return selectedBackgroundColor;
    }

    /**
     * Returns the foreground color for a selected cell.
     *
     * @see #setSelectedForeground
     */
    public Color getSelectedForeground() {
	return selectedForegroundColor;
    }

    /*
     * Returns the vertical alignment of the cell's value.  The default is 0.
     *
     * @see #setVerticalAlignment
     */
    public int getVerticalAlignment() {
	return verticalAlignment;
    }

    /**
     * Sets the allow-width-sizing flag.
     *
     * @see #getAllowWidthSizing
     */
    public void setAllowWidthSizing(boolean allowWidthSizing) {
        this.allowWidthSizing = allowWidthSizing;
    }

    /**
     * Sets the background color for display.
     *
     * @throws IllegalArgumentException if Color argument is set to null
     *
     * @see #getBackground
     */
    public void setBackground(Color color) {
	// Null is rejected so that painting code can always use the color without a null check. The
	// same rule applies to the other color setters and to setFont.
	if (color == null)
	    throw new IllegalArgumentException();
        backgroundColor = color;
    }

    /**
     * Sets the border space in pixels.
     *
     * @see #getBorderInsets
     */
    public void setBorderInsets(Insets insets) {
	// No null check is made here, unlike the color and font setters, and the caller's object is
	// stored without a copy.
	borderInsets = insets;
    }

    /**
     * Sets the border style for display.
     *
     * @see #getBorderStyle
     */
    public void setBorderStyle(int border) {
	borderStyle = border;
    }

    /**
     * Sets the bitmask of the clipping hints.
     *
     * @see #getClipHints
     */
    public void setClipHints(int hints) {
        this.clipHints = hints;
    }
    /**
     * Sets the edit-height resizing policy.
     *
     * @see #getEditHeightPolicy
     */
    public void setEditHeightPolicy(int policy) {
        editHeightPolicy = policy;
    }

    /**
     * Sets the edit-width resizing policy.
     *
     * @see #getEditWidthPolicy
     */
    public void setEditWidthPolicy(int policy) {
        editWidthPolicy = policy;
    }

    /**
     * Sets the font for display.
     *
     * @throws IllegalArgumentException if FontObject argument is set to null.
     *
     * @see #getFont
     */
    public void setFont(Font font) {
	if (font == null)
	    throw new IllegalArgumentException();
	this.font = font;
    }

    /**
     * Sets the foreground color for display.
     *
     * @throws IllegalArgumentException if Color argument is set to null.
     *
     * @see #getForeground
     */
    public void setForeground(Color color) {
	if (color == null)
	    throw new IllegalArgumentException();
        foregroundColor = color;
    }

    /**
     * Sets the horizontal alignment of the cell's value.
     *
     * @see #getHorizontalAlignment
     */
    public void setHorizontalAlignment(int alignment) {
	horizontalAlignment = alignment;
    }

    /**
     * Sets the margin insets in pixels.
     *
     * The default is 2 pixels all round and is the distance from the cell borders to the cell content.
     *
     * @see #getMarginInsets
     */
    public void setMarginInsets(Insets insets) {
        marginInsets = insets;
    } 

    /**
     * Sets the allow-width-sizing flag.
     *
     * @see #getAllowWidthSizing
     */
    public void setOtherAllowWidthSizing(boolean allowWidthSizing) {
        // This has the same effect as setAllowWidthSizing.
        this.allowWidthSizing = allowWidthSizing;
    }

    /**
     * Sets whether to select all of the cell text when the editing component is activated.
     *
     * @see #getSelectAll
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    /**
     * Sets the background color for a selected cell or column cell.
     *
     * @throws IllegalArgumentException if argument is set to null
     *
     * @see #getSelectedBackground
     */
    public void setSelectedBackground(Color selectedBackground) {
	if (selectedBackground == null)
	    throw new IllegalArgumentException();
        selectedBackgroundColor = selectedBackground;
    }

    /**
     * Sets the foreground color for a selected cell or column cell.
     *
     * @throws IllegalArgumentException if the argument is set to null
     *
     * @see #getSelectedForeground
     */
    public void setSelectedForeground(Color selectedForeground) {
	if (selectedForeground == null)
	    throw new IllegalArgumentException();
	selectedForegroundColor = selectedForeground;
    }

    /**
     * Sets the vertical alignment of the cell's value.
     *
     * @see #getVerticalAlignment
     */
    public void setVerticalAlignment(int alignment) {
	verticalAlignment = alignment;
    }

    // protected members
    protected Color              backgroundColor;
    protected Color              foregroundColor;
    protected Color              selectedBackgroundColor;
    protected Color              selectedForegroundColor;
    protected int                borderStyle;
    protected Insets             borderInsets;
    protected int                verticalAlignment;
    protected int                horizontalAlignment;
    protected int                editWidthPolicy;
    protected int                editHeightPolicy;
    protected Insets             marginInsets;
    protected Font               font;
    protected boolean            allowWidthSizing;
    protected boolean            selectAll;
    protected int                clipHints;

}
