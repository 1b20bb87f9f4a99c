package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataSourceTreeNode;

/**
 * Specifies the format attributes for the layout of displaying a given level of hierarchical data.
 * <p>
 * Object Hierarchy:<br>
 * {@link com.klg.jclass.higrid.HiGrid HiGrid} &gt; FormatNode<br>
 * &lt;&lt; com.klg.jclass.datasource.DataSourceTreeNode.
 * <p>
 * Format tree consists of FormatNode objects.<br>
 * Each level of format tree contains an instance of
 * {@link com.klg.jclass.higrid.RowFormat RowFormat} object.<br>
 * All attributes of rows which belong to the meta data tree level are
 * specified through the RowFormat object of the level.<br>
 * So, each FormatNode can contains five RowFormat objects: 
 * {@link RecordFormat}, {@link HeaderFormat}, {@link FooterFormat},
 * {@link BeforeDetailsFormat}, and {@link AfterDetailsFormat}.<br>
 * The instances of RowFormat objects are not short-lived.<br>
 * Methods to change format attributes of rows usually accepts  
 * instances of RowFormat objects whose pointers are obtained from
 * FormatNode objects.
 * 
 */
public class FormatNode extends DataSourceTreeNode
{
    static final long serialVersionUID = -6170167103182514528L;

	/** Any format type. */
    public static final int ANY_FORMAT                 = 0;

    /** Record format type. */
    public static final int RECORD_FORMAT              = 1;

    /** Header format type. */
    public static final int HEADER_FORMAT              = 2;

    /** Footer format type. */
    public static final int FOOTER_FORMAT              = 3;

    /** Before details format type. */
    public static final int BEFORE_DETAILS_FORMAT      = 4;

    /** After details format type. */
    public static final int AFTER_DETAILS_FORMAT       = 5;

    /** First format type value. */
    public static final int FIRST_FORMAT               = 1;

    /** Last format type value. */
    public static final int LAST_FORMAT                = 5;


    /** No children are detected when grid is displaying this level. */
    public static final int AUTO_TRAVERSE_NONE                 = 0;

    /** Children are expanded when grid is displaying this level. */
    public static final int AUTO_TRAVERSE_EXPAND               = 1;


    /** 
     * Children are detected when grid is displaying this level.
     */
    public static final int AUTO_TRAVERSE_DETECT_CHILDREN      = 2;

    /** 
     * Each child row is fetched using a separate callback 
     * when grid is displaying this level. 
     */
    public static final int AUTO_TRAVERSE_CALLBACK             = 3;


    /**
     * Each format is null until its setter runs. The setters make this node the format's parent
     * and throw NullPointerException on null, so a format cannot be cleared through them.
     */
    private RecordFormat recordFormat = null;
    private HeaderFormat headerFormat = null;
    private FooterFormat footerFormat = null;
    private BeforeDetailsFormat beforeDetailsFormat = null;
    private AfterDetailsFormat afterDetailsFormat = null;

    /**
     * Holds only the four AUTO_TRAVERSE values, because setAutoTraverse ignores anything else.
     */
    private int autoTraverse = AUTO_TRAVERSE_NONE;
    private SortData defaultSortData = null;

    /**
     * Measured in multiples of the node width. No range is enforced.
     */
    private int indent = 0;

    /**
     * Runtime count for the current display, not serialized. setNumberOfScrollableRows keeps it at
     * zero or above, and resetRuntimeInfo clears it. While it is zero, getTotalWidth reports 0.
     */
    private transient int numberOfScrollableRows = 0;


    /**
     * Constructs a FormatNode object.
     */
    public FormatNode()
    {
	super(null);
    }


    /**
     * Constructs a FormatNode object and specifies the 
     * indentation of the children of the tree level.
     *
     * @param indent Indentation of children in node width multiples.
     */
    public FormatNode(int indent)
    {
	super(null);
	setIndent(indent);
    }


    /**
     * Add the specified number of rows to the number 
     * of rows that are scrolled as a group.
     *
     * @param nRows Number of rows to add.
     */
    protected void addNumberOfScrollableRows(int nRows)
    {
	// This goes through the setter so the total is clamped: 3 plus -5 gives 0, not -2.
	setNumberOfScrollableRows(numberOfScrollableRows + nRows);
    }


    /**
     * Returns the RowFormat object which is 
     * used for painting grid rows after details.
     */
    public AfterDetailsFormat getAfterDetailsFormat() { return afterDetailsFormat; }


    /**
     * Gets automatic traverse type.
     * @return automatic traverse type
     */
    public int getAutoTraverse() { return autoTraverse; }


    /**
     * Returns the RowFormat object which is 
     * used for painting grid rows before details.
     */
    public BeforeDetailsFormat getBeforeDetailsFormat() { return beforeDetailsFormat; }


    /**
     * Gets default sort data for the level.
     *
     * @return SortData default sort data
     */
    public SortData getDefaultSortData() { return defaultSortData; }


    /**
     * Returns the RowFormat object which is used for painting footer rows.
     */
    public FooterFormat getFooterFormat() { return footerFormat; }


    /**
     * Returns the RowFormat object which is used for painting header rows.
     */
    public HeaderFormat getHeaderFormat() { return headerFormat; }


    /**
     * Gets hierarchical indentation of the level.
     *
     * @return int indentation
     */
    public int getIndent() { return indent; }


    /**
     * Gets descriptive name of the level.
     * The name is from the name of record meta data format object 
     * or generated from level number.
     */
    public String getName()
    {
	// Without a record format there is no metadata to name the level from.
	if (getRecordFormat() == null)
	    return null;

	// The record format's getMetaData() must not return null here.
	String name = getRecordFormat().getMetaData().getDescription();

	if (name == null || name.length() == 0) {

	    // The name uses the meta ID plus one: meta ID 0 gives the localized "Level" string
	    // followed by " 1".
	    int level = getRecordFormat().getMetaData().getMetaID() + 1;
	    name = new String(LocaleBundle.string("Level")
		+ " " + level);
	}

	return name;
    }


    /**
     * Gets the number of rows in the level 
     * that are scrolled as a group.
     * @return int number of rows
     */
    protected int getNumberOfScrollableRows() { return numberOfScrollableRows; }


    /**
     * Returns the RowFormat object which is used for painting grid records.
     */
    public RecordFormat getRecordFormat() { return recordFormat; }


    /**
     * Returns the RowFormat object 
     * which is specified by the specified row format type.
     *
     * @param type One of:<BR> 
     * FormatNode.HEADER_FORMAT = Header rows.<BR> 
     * FormatNode.FOOTER_FORMAT = Footer rows.<BR> 
     * FormatNode.RECORD_FORMAT = Grid records.<BR>
     * FormatNode.BEFORE_DETAILS_FORMAT = Rows before details.<BR>
     * FormatNode.AFTER_DETAILS_FORMAT = Rows after details.<BR>
     */
    public RowFormat getRowFormat(int type)
    {
	RowFormat rowFormat;

	// ANY_FORMAT (0) and any value outside 1 to 5 yield null. So does a type whose format was
	// never set.
	switch (type) {
	    case RECORD_FORMAT:
		rowFormat = getRecordFormat();
		break;

	    case HEADER_FORMAT:
		rowFormat = getHeaderFormat();
		break;

	    case FOOTER_FORMAT:
		rowFormat = getFooterFormat();
		break;

	    case BEFORE_DETAILS_FORMAT:
		rowFormat = getBeforeDetailsFormat();
		break;

	    case AFTER_DETAILS_FORMAT:
		rowFormat = getAfterDetailsFormat();
		break;

	    default:
		rowFormat = null;
	}

	return rowFormat;
    }


    /**
     * Returns the total width of this node.
     *
     * @param grid HiGrid reference.
     */
    protected int getTotalWidth(HiGrid grid)
    {
	int totalWidth = 0;

	// A level with no scrollable rows counts as zero width, even when its formats are set.
	if (getNumberOfScrollableRows() == 0)
	    return totalWidth;

	if (recordFormat != null)
	    totalWidth = Math.max(totalWidth, recordFormat.getTotalWidth(grid, this));
	if (headerFormat != null)
	    totalWidth = Math.max(totalWidth, headerFormat.getTotalWidth(grid, this));
	if (footerFormat != null)
	    totalWidth = Math.max(totalWidth, footerFormat.getTotalWidth(grid, this));

	// The parent's before and after details formats are measured with this node passed in, so
	// their width counts toward this level. The cast requires the parent to be a FormatNode.
	FormatNode parentNode = (FormatNode)getParent();

	if (parentNode != null) {
	    if (parentNode.getBeforeDetailsFormat() != null)
		totalWidth = Math.max(totalWidth, parentNode.getBeforeDetailsFormat().getTotalWidth(grid, this));
	    if (parentNode.getAfterDetailsFormat() != null)
		totalWidth = Math.max(totalWidth, parentNode.getAfterDetailsFormat().getTotalWidth(grid, this));
	}

	return totalWidth;
    }


    /**
     * Creates level name from level number.
     * @param levelNumber level number of the node
     * @return String level name
     */
    protected String makeLevelName(int levelNumber)
    {
	// Same form as the fallback in getName, but the number is used as given, with no +1.
	return new String(LocaleBundle.string("Level")
	    + " " + levelNumber);
    }


    /**
     * Resets runtime information before the new data is displayed.
     */
    protected void resetRuntimeInfo()
    {
	// Called before new data is displayed, so counts from the previous display do not carry over.
	numberOfScrollableRows = 0;
    }


    /**
     * Sets the {@link RowFormat RowFormat} object 
     * with the specified after details format.
     *
     * @param rowFormat After details RowFormat object.
     */
    public void setAfterDetailsFormat(AfterDetailsFormat rowFormat)
    {
	afterDetailsFormat = rowFormat;
	afterDetailsFormat.setParent(this);
    }


    /**
     * Sets automatic traverse type.
     * See the description of various types 
     * in the definition of automatic traverse type constants.
     * @param type type of automatic traverse
     */
    public void setAutoTraverse(int type)
    {
	// Unknown values are ignored, and the previous type stays in place.
	switch (type) {
	    case AUTO_TRAVERSE_NONE:
	    case AUTO_TRAVERSE_EXPAND:
	    case AUTO_TRAVERSE_DETECT_CHILDREN:
	    case AUTO_TRAVERSE_CALLBACK:
		autoTraverse = type;
		break;

	    default:
		break;
	}
    }


    /**
     * Sets the {@link RowFormat RowFormat} object 
     * with the specified before details format.
     *
     * @param rowFormat Before details RowFormat object.
     */
    public void setBeforeDetailsFormat(BeforeDetailsFormat rowFormat)
    {
	beforeDetailsFormat = rowFormat;
	beforeDetailsFormat.setParent(this);
    }


    /**
     * Sets default sort data for the level.
     *
     * @param sortData default sort data
     */
    public void setDefaultSortData(SortData sortData)
    {
	defaultSortData = sortData;
    }


    /**
     * Sets the {@link RowFormat RowFormat} object 
     * with the specified footer format.
     *
     * @param rowFormat Footer RowFormat object.
     */
    public void setFooterFormat(FooterFormat rowFormat)
    {
	footerFormat = rowFormat;
	footerFormat.setParent(this);
    }


    /**
     * Sets the {@link RowFormat RowFormat} object 
     * with the specified header format.
     *
     * @param rowFormat Header RowFormat object.
     */
    public void setHeaderFormat(HeaderFormat rowFormat)
    {
	headerFormat = rowFormat;
	headerFormat.setParent(this);
    }


    /**
     * Sets hierarchical indentation of children of the level.
     *
     * @param indent Indentation of children in node width multiples.
     */
    public void setIndent(int indent)
    {
	this.indent = indent;
    }


    /**
     * Sets the number of rows in the level 
     * that are scrolled as a group.
     * @param nRows number of rows
     */
    protected void setNumberOfScrollableRows(int nRows)
    {
	numberOfScrollableRows = nRows;
	// Negative results, such as subtracting more rows than remain, are clamped to zero.
	if (numberOfScrollableRows < 0)
	    numberOfScrollableRows = 0;
    }


    /**
     * Sets the {@link RowFormat RowFormat} object 
     * with the specified record format.
     *
     * @param rowFormat Record RowFormat object.
     */
    public void setRecordFormat(RecordFormat rowFormat)
    {
	recordFormat = rowFormat;
	recordFormat.setParent(this);
    }


    /**
     * Sets the specified row format to the level which is specified by the 
     * specified row format type.
     *
     * @param type One of:<BR> 
     * FormatNode.HEADER_FORMAT = Header rows.<BR> 
     * FormatNode.FOOTER_FORMAT = Footer rows.<BR> 
     * FormatNode.RECORD_FORMAT = Grid records.<BR> 
     * FormatNode.BEFORE_DETAILS_FORMAT = Rows before details.<BR>
     * FormatNode.AFTER_DETAILS_FORMAT = Rows after details.<BR> 
     */
    public void setRowFormat(RowFormat rowFormat, int type)
    {
	// rowFormat must be the class matching type, or the cast throws ClassCastException. A null
	// passes the cast, but the setter then throws. Unknown types are ignored.
	switch (type) {
	    case RECORD_FORMAT:
		setRecordFormat((RecordFormat)rowFormat);
		break;

	    case HEADER_FORMAT:
		setHeaderFormat((HeaderFormat)rowFormat);
		break;

	    case FOOTER_FORMAT:
		setFooterFormat((FooterFormat)rowFormat);
		break;

	    case BEFORE_DETAILS_FORMAT:
		setBeforeDetailsFormat((BeforeDetailsFormat)rowFormat);
		break;

	    case AFTER_DETAILS_FORMAT:
		setAfterDetailsFormat((AfterDetailsFormat)rowFormat);
		break;

	    default:
		break;
	}
    }


    /**
     * Subtract the specified number of rows from the number 
     * of rows that are scrolled as a group.
     *
     * @param nRows Number of rows to subtract.
     */
    protected void subtractNumberOfScrollableRows(int nRows)
    {
	// Clamped by the setter: 2 minus 5 leaves 0.
	setNumberOfScrollableRows(numberOfScrollableRows - nRows);
    }
}
