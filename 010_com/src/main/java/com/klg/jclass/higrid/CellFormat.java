package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Comparator;

/**
* This class defines format information for one piece of data in a grid.
* A CellFormat is a descriptor for a single piece of data in a grid.
* CellFormat objects appear in Format containers, that contain descriptors of
* specific sets of grid data.
*
*/
public class CellFormat extends CellStyle implements JCCellInfo, Serializable
{
// WWWWWWWWWWWWWWWW SERIAL VERSION WWWWWWWWWWWWWWWW

    static final long serialVersionUID = -6948816648665420216L;
    
    /**
     * This is the lower bound applied by setDefaultSize, so that short column names still get a
     * usable header width.
     */
    protected static final int MINIMUM_INITIAL_HEADER_WIDTH	= 40;

// ************************ MEMBER VARIABLES ************************

	protected int height = 0;
	protected int width = 0;
	protected boolean editable = true;
	protected String editorName = null;			// the cell editor name
	protected String rendererName = null;			// the cell renderer name
    /**
     * The classes are transient and rebuilt from the stored names on demand by getCellEditor and
     * getCellRenderer. That is why the names, not the classes, carry the state across
     * serialization.
     */
    protected transient Class editor = null;		// the cell editor as a Class
    protected transient Class renderer = null;	// the cell renderer as a Class
	protected RowFormat parent = null;			// the row format parent
	protected String text = null;				// the text used in the cell
	protected String name = null;				// the name of the column in the cell
	/**
	 * The default type falls through to java.lang.Object in getDataType, because it has no case of
	 * its own.
	 */
	protected int type = 1010;

// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^

	protected Rectangle drawingArea = new Rectangle();
	protected Rectangle totalArea = new Rectangle();
	protected Rectangle preferredTotalArea = new Rectangle();
	protected Point translationOffset = new Point();

	protected boolean drawingAreaValid = false;
	protected boolean totalAreaValid = false;
	protected boolean preferredTotalAreaValid = false;
	protected boolean translationOffsetValid = false;

	protected boolean rowHeightIsValid = false;
    protected boolean showing = true;
	protected Comparator sortable = null;

// WWWWWWWWWWWWW CONSTRUCTORS WWWWWWWWWWWWW

	/**
	* Constructs a new CellFormat with default properties.
	*/
	public CellFormat()
	{
	}

	/**
	* Constructs a new CellFormat with properties from a CellStyle object.
	*
	* @param cellStyle	the CellStyle to copy properties from
	*/
	public CellFormat(CellStyleModel cellStyle)
	{
		copyFromCellStyle(cellStyle);
	}

// ************************ METHODS ************************

	protected void calculateDrawingArea()
	{
		// The height is taken from the parent row, not from this cell. The cell therefore needs a
		// parent before its drawing area is computed, and the area must be recomputed when the row
		// height changes. Only the height is reduced by the margins and borders here. For example,
		// a row 20 high with 2-pixel top and bottom margins and 1-pixel borders gives a drawing
		// height of 14.
		drawingArea.setBounds(0, 0, getWidth(), getParent().getHeight());
		drawingArea.height -= getMarginInsets().top + getMarginInsets().bottom + getBorderInsets().top + getBorderInsets().bottom;
		drawingAreaValid = true;
	}

	protected void calculatePreferredTotalArea()
	{
		// The preferred area uses the cell's own height and adds the insets on every side. For
		// example, a cell 50 wide and 16 high with all insets at 2 gives 58 by 24.
		preferredTotalArea.setBounds(0, 0, getWidth(), getHeight());
		preferredTotalArea.width += getMarginInsets().left + getMarginInsets().right + getBorderInsets().left + getBorderInsets().right;
		preferredTotalArea.height += getMarginInsets().top + getMarginInsets().bottom + getBorderInsets().top + getBorderInsets().bottom;
		preferredTotalAreaValid = true;
	}

	protected void calculateTotalArea()
	{
		// The total area spans the full row height and adds only the horizontal insets. The height
		// is therefore the parent's height as it stands.
		totalArea.setBounds(0, 0, getWidth(), getParent().getHeight());
		totalArea.width += getMarginInsets().left + getMarginInsets().right + getBorderInsets().left + getBorderInsets().right;
		totalAreaValid = true;
	}

	protected void calculateTranslationOffset()
	{
		// The offset moves drawing past the left and top margin and border, so that content starts
		// inside the drawing area.
		translationOffset.setLocation( getMarginInsets().left + getBorderInsets().left,
			getMarginInsets().top + getBorderInsets().top);
		translationOffsetValid = true;
	}

	/**
	* Returns the cell editor for this CellFormat.
	*
	* @return			a Class representing a JCCellEditor implementation
	*					for this CellFormat
	*/
	public Class getCellEditor()
	{
		// After deserialization the transient class is null while the name survives. Calling the
		// setter reloads the class from the name. If loading fails, null is returned and the load
		// is retried on the next call.
		if (editor == null && editorName != null)
			setCellEditorName(editorName);
		return editor;
	}

	/**
	* Returns the JCCellEditor name for this CellFormat.
	*
	* @return			The name of the class implementing a JCCellEditor
	*					for this data cell.
	*/
	public String getCellEditorName()
	{
		return editorName;
	}

	/**
	* Returns the JCCellRenderer for this CellFormat.
	*
	* @return			A Class representing a JCCellRenderer implementation
	*					for this CellFormat.
	*/
	public Class getCellRenderer()
	{
		// This lazily reloads the transient renderer class from its stored name, as getCellEditor
		// does for the editor.
		if (renderer == null && rendererName != null)
			setCellRendererName(rendererName);
		return renderer;
	}

	/**
	* Returns the JCCellRenderer name for this CellFormat.
	*
	* @return			The name of the class implementing a JCCellRenderer
	*					for this data cell.
	*/
	public String getCellRendererName()
	{
		return rendererName;
	}

	/**
	* Returns the type of the data, as determined by the column in the cell.
	*
	* @return			The data type of data in the cell
	*/
	public Class getDataType()
	{
		String className;
		// Codes 1005 and 1013 both map to String. Any unknown code maps to Object, so forName
		// normally succeeds.
		switch (getType())
		{
			case 1006:
				className = new String("java.math.BigDecimal");
				break;
			case 1000:
				className = new String("java.lang.Boolean");
				break;
			case 1001:
				className = new String("java.sql.Date");
				break;
			case 1002:
				className = new String("java.lang.Double");
				break;
			case 1003:
				className = new String("java.lang.Float");
				break;
			case 1004:
				className = new String("java.lang.Integer");
				break;
			case 1007:
				className = new String("java.lang.Long");
				break;
			case 1012:
				className = new String("java.lang.Short");
				break;
			case 1005:
				className = new String("java.lang.String");
				break;
			case 1008:
				className = new String("java.sql.Time");
				break;
			case 1009:
				className = new String("java.sql.Timestamp");
				break;
			case 1011:
				className = new String("java.lang.Byte");
				break;
			case 1013:
				className = new String("java.lang.String");
				break;
			case 1014:
				className = new String("java.util.Date");
				break;
			default:
				className = new String("java.lang.Object");
				break;
		}
		Class type = null;
		try
		{
			type = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			System.out.println(e);
		}
		return type;
	}

	/**
	* Returns the drawing area of this CellFormat.
	*
	* @return			A Rectangle containing the cell drawing area.
	*					(Exclusive of Margins and Borders)
	*/
	public Rectangle getDrawingArea()
	{
		if (!drawingAreaValid)
			calculateDrawingArea();
		return drawingArea;
	}

    protected int getFontHeight(Component comp, Font font)
    {
        return getFontHeight(comp.getFontMetrics(font), font);
    }

    protected int getFontHeight(FontMetrics fm, Font font)
    {
		// The leading is included so that consecutive lines of text in the font do not touch.
		return fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();
    }

    /**
     * Returns the height for this cell.
     */
    public int getHeight()
    {
		return height;
	}

	/**
	* Returns the name of the column this CellFormat is for.
	*
	* @return			The name of the column.
	*/
	public String getName()
	{
		return name;
	}

    /**
     * Returns the other cell for this cell, either the one in the header
     * or the one in the record, depending on which type of format
     * this cell is.
     */
    public CellFormat getOtherCellFormat()
    {
        CellFormat cellFormat = null;
        // A cell is paired with the cell at the same index in the sibling header or record format.
        // Indicator cells are paired only with indicator cells. Without a parent or a format node
        // there is no pair.
        if (parent != null && parent.getParent() != null)
        {
            FormatNode node = parent.getParent();
            int index = parent.getDataFormats().indexOf(this);
            boolean isIndicator = false;
            if (index == -1)
            {
                // A cell that is neither a data cell nor an indicator cell keeps index -1 and gets
                // no pair.
                index = parent.getIndicatorFormats().indexOf(this);
                if (index != -1)
                    isIndicator = true;
            }
            if (parent instanceof HeaderFormat)
            {
                RecordFormat rf = node.getRecordFormat();
                if (index != -1 && rf != null)
                {
                    if (isIndicator)
                        cellFormat = (CellFormat) rf.getIndicatorFormats().elementAt(index);
                    else
                        cellFormat = (CellFormat) rf.getDataFormats().elementAt(index);
                }
            }
            else if (parent instanceof RecordFormat)
            {
                HeaderFormat hf = node.getHeaderFormat();
                if (index != -1 && hf != null)
                {
                    if (isIndicator)
                        cellFormat = (CellFormat) hf.getIndicatorFormats().elementAt(index);
                    else
                        cellFormat = (CellFormat) hf.getDataFormats().elementAt(index);
                }
            }
        }
        return cellFormat;
    }

    /**
     * Gets the RowFormat parent of this CellStyle.  If it hasn't been set,
     * then a null will be returned.
     * 
     * @return The parent for this cell.
     */
    public RowFormat getParent()
    {
        return parent;
    }

	/**
	* Returns the minimum area this CellStyle should occupy.
	*
	* @return			Preferred total area.
	*/
	public Rectangle getPreferredTotalArea()
	{
		if (!preferredTotalAreaValid)
			calculatePreferredTotalArea();
		return preferredTotalArea;
	}

	public Comparator getSortable()
	{
		return sortable;
	}

    protected int getStringWidth(FontMetrics fm, Font font, String str)
    {
		int width = fm.stringWidth(str);
		if (font.isItalic())
		{
			// Italic text leans past its advance width, so extra space is added. For example, a
			// 12-point italic font gets 12 / 3 + 1 = 5 more pixels.
			width += (font.getSize() / 3 + 1);
		}
		return width;
    }

	/**
	* Returns the String to display in this CellStyle.
	*
	* @return			A String to display.
	*/
	public String getText()
	{
		return text;
	}

	/**
	* Returns the total area of this CellStyle.
	*
	* @return			A Rectangle containing the total area.
	*					(Includes Margins and Borders)
	*/
	public Rectangle getTotalArea()
	{
		if (!totalAreaValid)
			calculateTotalArea();
		return totalArea;
	}

	protected Point getTranslationOffset()
	{
		if (!translationOffsetValid)
			calculateTranslationOffset();
		return translationOffset;
	}

    /**
     * Returns the element type for this cell.
     */
    public int getType()
    {
		return type;
	}

	/**
	* Returns the width for this data cell.
	*/
	public int getWidth()
	{
		return width;
	}
	
	/**
	* Returns whether this CellFormat should be able to take user input.
	*
	* @return			True if the grid displays this CellFormat editable.
	*/
	public boolean isEditable()
	{
		return editable;
	}

	/**
	 * Determines whether this cell is enabled. <br>
	 * CellFormats are always enabled.
	 * 
	 * @return true
	 */
	public boolean isEnabled()
	{
		return true;
	}

	/**
	* Returns whether this CellFormat is showing.
	*
	* @return			True if this CellFormat is showing.
	*/
	public boolean isShowing()
	{
		return showing;
	}

    protected void rowHeightChanged()
    {
		// The drawing and total areas both depend on the parent's height, so both are refreshed.
		// The preferred area uses the cell's own height and is left unchanged.
		calculateDrawingArea();
		calculateTotalArea();
    }

    /**
     * Sets the allow width sizing for this object and its opposite (either the
     * the one in the header, or the one in the record).
     *
     * @param allow 	True to allow width sizing
     */
    public void setAllowWidthSizing(boolean allow)
    {
        super.setAllowWidthSizing(allow);
        // The paired cell is updated through setOtherAllowWidthSizing rather than
        // setAllowWidthSizing, so the update does not bounce back to this cell.
        CellFormat cellFormat = getOtherCellFormat();
        if (cellFormat != null)
        {
            cellFormat.setOtherAllowWidthSizing(allow);
        }
    }

    /**
     * Sets the border insets. This function takes ownership of the
	 * Insets that is passed in.
     *
     * @param newBorderInsets The new border insets.
     */
	public void setBorderInsets(Insets newBorderInsets)
	{
		super.setBorderInsets(newBorderInsets);
		// All four cached geometries include the insets, so all four are marked stale.
		drawingAreaValid = false;
		totalAreaValid = false;
		preferredTotalAreaValid = false;
		translationOffsetValid = false;
	}

    /**
     * Sets the cell editor for this cell format.
     * 
     * @param editor the cell editor to be used
     */
    public void setCellEditor(Class editor)
    {
        this.editor = editor;
		// The name is kept alongside the class so the transient class can be rebuilt after
		// serialization. A null editor throws NullPointerException here.
		editorName = editor.getName();
    }

	/**
	 * Sets the JCCellEditor implementation class for this data cell.
	 * 
	 * @param name
	 *            A String containing the name of the class implementing a
	 *            JCCellEditor for the data cell.
	 */
	public void setCellEditorName(String name)
	{
		// The name is stored even if the class cannot be loaded. In that case the editor is
		// cleared and the error is only printed.
		editorName = new String(name);
		try
		{
			editor = Class.forName(name);
		}
		catch (Exception e)
		{
			editor = null;
			e.printStackTrace();
		}
	}

    /**
     * Sets the cell renderer for this cell format.
     * 
     * @param renderer the cell renderer to be used
     */
    public void setCellRenderer(Class renderer)
    {
        this.renderer = renderer;
		// The name is kept so the transient class can be rebuilt after serialization. A null
		// renderer throws NullPointerException here.
		rendererName = renderer.getName();
    }

	/**
	 * Sets the JCCellRenderer implementation class for this data cell.
	 * 
	 * @param name
	 *            A String containing the name of the class implementing a
	 *            JCCellRenderer for the data cell.
	 */
	public void setCellRendererName(String name)
	{
		// The name is stored even if the class cannot be loaded. In that case the renderer is
		// cleared and the error is only printed.
		rendererName = new String(name);
		try
		{
			renderer = Class.forName(name);
		}
		catch (Exception e)
		{
			renderer = null;
			e.printStackTrace();
		}
	}

    /**
     * Sets the initial size of the CellFormat based on the font and title.
     *
     * @param addSortLabel True if the feature is enabled to allow sorting by
     *                     clicking on the header.
     */
    public void setDefaultSize(Component comp, boolean addSortLabel)
    {
        // Without a font no size can be measured, so the current size is kept.
        if (font == null)
            return;
		FontMetrics fm = comp.getFontMetrics(font);
        int height = getFontHeight(fm, font);
		// When sort labels are on, the cell must be tall enough for the sort icon as well as the
		// text.
		int iheight = (addSortLabel) ? (SortLabelCellRenderer.getAscendingImage().getHeight(null)) : 0;
		setHeight(Math.max(height, iheight));

		int iwidth = (addSortLabel) ? (SortLabelCellRenderer.getAscendingImage().getWidth(null)) : 0;
		// The width is measured from the column name, not the display text, so a null name fails
		// here.
		int width = getStringWidth(fm, font, name);
		width += getMarginInsets().left + getMarginInsets().right
						+ getBorderInsets().left + getBorderInsets().right
						+ iwidth;
		// Because setWidth is used, the paired header or record cell gets the same width. For
		// example, a name 20 pixels wide with 8 pixels of insets still gets 40.
		setWidth(Math.max(width, MINIMUM_INITIAL_HEADER_WIDTH));
    }

	/**
	* Sets whether this CellFormat should be able to take user input.
	*
	* @param editable	whether this CellFormat should be able to take user input
	*/
	public void setEditable(boolean editable)
	{
		if (parent != null)
		{
			MetaDataModel metaData = parent.getMetaData();
			if (metaData != null)
			{
				try
				{
					ColumnModel cm = metaData.getColumnObject(name);
					if (cm != null)
					{
						// A read-only column overrides the request, so such a cell can never be
						// made editable. Any error while looking up the column leaves the
						// requested value in place.
						if (cm.isReadOnly())
							editable = false;
					}
				}
				catch (Exception e)
				{
				}
			}
		}
		this.editable = editable;
	}

	/**
	 * Sets the font for this cell.
	 * 
	 * @param fnt
	 *            the font for this cell
	 * @param fm
	 *            the font metrics to use
	 */
	public void setFont(FontMetrics fm, Font fnt)
	{
		setFont(fnt);
		// Setting the height notifies the parent row, so the cell must already have a parent.
		setHeight(getFontHeight(fm, fnt));
	}

    /**
     * Sets the height for this data cell.
     *
     * @param height The height for this data cell.
     */
    public void setHeight(int height)
    {
		this.height = height;
		preferredTotalAreaValid = false;
		// The parent row is told so it can recompute its height. Calling this before setParent
		// throws NullPointerException.
		parent.heightChanged();
    }

    /**
     * Sets the margin insets. This function takes ownership of the
	 * Insets that is passed in.
     *
     * @param newMarginInsets The new margin insets.
     */
	public void setMarginInsets(Insets newMarginInsets)
	{
		super.setMarginInsets(newMarginInsets);
		drawingAreaValid = false;
		totalAreaValid = false;
		preferredTotalAreaValid = false;
		translationOffsetValid = false;
	}

    /**
     * Sets the column name that this cell references.
     *
     * @param  name The name of the column that this cell references,
     *              or a blank string if the cell does not reference any column
     */
    public void setName(String name)
    {
		this.name = name;
    }

    /**
     * Sets this CellFormat to be showing (or not).  This will not call
     * the other cell formats.
     *
     * @param showing   True if the CellFormat should be showing.
     */
    public void setOtherShowing(boolean showing)
    {
        // Unlike setShowing, this does not propagate to the paired cell, which prevents endless
        // mutual updates.
        this.showing = showing;
    }

    protected void setOtherWidth(int width)
    {
		// This updates only this cell. It is the receiving end of setWidth on the paired cell, so
		// it must not propagate again.
		this.width = width;

		drawingAreaValid = false;
		totalAreaValid = false;
		preferredTotalAreaValid = false;
    }

    /**
     * Sets the RowFormat parent of this CellStyle.
     * 
     * @param parent the parent for this cell
     */
    public void setParent(RowFormat parent)
    {
        this.parent = parent;
    }

    /**
     * Sets this CellFormat to be showing (or not)
     *
     * @param showing   True if the CellFormat should be showing.
     */
    public void setShowing(boolean showing)
    {
        this.showing = showing;
        // The paired header or record cell is kept in the same showing state so that columns stay
        // aligned.
        CellFormat cellFormat = getOtherCellFormat();
        if (cellFormat != null)
        {
            cellFormat.setOtherShowing(showing);
        }
    }

	public void setSortable(Comparator compare)
	{
		sortable = compare;
	}

    /**
     * Sets the text to display in this cell.
     *
     * @param  newText The text to display.
     */
    public void setText(String newText)
    {
        text = newText;
    }

    /**
     * Sets the element type of this cell.  This should match the type
     * in the matching GridLayoutElement.
     */
    public void setType(int etype)
    {
        // The type decides both the wrapper class used by the aggregates and the class that
        // getDataType reports.
        type = etype;
    }

    /**
     * Sets the width of this data cell.
     *
     * @param width   The width for this data cell.
     */
    public void setWidth(int width)
    {
        this.width = width;
        // The paired cell takes the same width through setOtherWidth, which keeps header and
        // record columns aligned without recursion.
        CellFormat cellFormat = getOtherCellFormat();
        if (cellFormat != null)
        {
            cellFormat.setOtherWidth(width);
        }

        // The translation offset depends only on the insets, so it stays valid when the width
        // changes.
        drawingAreaValid = false;
        totalAreaValid = false;
        preferredTotalAreaValid = false;
    }

    /**
     * Sets the width of this data cell, checking the allow width parameter.
     * If checkAllow is false, then the width will be set.
     *
     * @param width     Used to set the width of this data cell.
     * @param checkAllow	If true, this function will return without doing anything,
     *					if the allow width is not set, regardless of the passed in value.
     */
    public void setWidth(int width, boolean checkAllow)
    {
        // When checkAllow is false the width is always set. When it is true, the width is set only
        // if sizing is allowed.
        if ((checkAllow && allowWidthSizing) || !checkAllow)
            setWidth(width);
    }

    protected void widthChanged()
    {
		// Unlike rowHeightChanged, this also recomputes the preferred area, because that area
		// depends on the cell's width.
		calculateDrawingArea();
		calculateTotalArea();
		calculatePreferredTotalArea();
    }
}
