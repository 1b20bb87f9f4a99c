package com.klg.jclass.higrid;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Hashtable;

/**
* This class provides a base implementation of the Aggregate interface which can be 
* easily extended to perform simple calculations on the result set or on specific 
* groupings within the result set.  If the proper information is provided, the 
* Aggregate can correctly do one or more of the following for the specific grouping:
* 1. Process all matching rows within the current grouping.
* 2. Process a specific group (as specified by the match set up be all
* previous Aggregates).
* 3. Process all matching rows contained in the DataTableModel.
*/
public abstract class BaseAggregate implements Aggregate, Serializable
{
// WWWWWWWWWWWWWWWW SERIAL VERSION WWWWWWWWWWWWWWWW

    static final long serialVersionUID = 8905431406164420225L;

// ************************ MEMBER VARIABLES ************************

	protected int metaID;
	/**
	 * A null column makes every typed operation a no-op, and getResultData then returns null.
	 */
	protected SummaryColumn column;

	/**
	 * All integral column types share this long field, and both floating types share doubleValue.
	 * Only the field matching the column's data type is meaningful.
	 */
	protected long longValue;
	protected double doubleValue;
	protected BigDecimal bigDecimal;

// *************** PRIVATE VARIABLES ********************

	private Hashtable tableMetaID;
	/**
	 * This flag stays false until the summary column's own table ID has been seen during a
	 * nextLevel pass.
	 */
	private boolean metaIDFound;

// WWWWWWWWWWWWW CONSTRUCTORS WWWWWWWWWWWWW

	/**
	 * Constructs a new BaseAggregate with default properties.
	 */
	public BaseAggregate()
	{
		// With no column, metaID is -1, so nextLevel accepts every row.
		init(null);
	}

	/**
	 * Constructs a new BaseAggregate with the specified column.
	 *
	 * @param column  the column to use for this aggregate
	 */
	public BaseAggregate(SummaryColumn column)
	{
		init(column);
	}

// ************************ METHODS ************************

	/**
	 * Calculates a running total or other aggregate value.
	 *
	 * @param rowNode  The row node for the cuurent row.
	 */
	public abstract void calculate(RowNode rowNode);

	/**
	 * Determines if the calculate is done.
	 */
	public boolean done()
	{
		return false;
	}

	/**
	 * Returns true if the return value should be cached.
	 */
	public boolean cacheResultData()
	{
		return true;
	}

	/**
	 * Gets the result of the calculation.
	 *
	 * @return  The result of the calculation.
	 */
	public Object getResultData()
	{
		if (column == null)
			return null;
		switch (column.getDataType())
		{
			case 1006: // BigDecimal
				return bigDecimal;
			case 1007: // Long
				return new Long(longValue);
			case 1004: // Integer
				return new Integer((int) longValue);
			case 1012: // Short
				return new Short((short) longValue);
			case 1011: // Byte
				return new Byte((byte) longValue);
			case 1002: // Double
				return new Double(doubleValue);
			case 1003: // Float
				return new Float(doubleValue);
			default:
				return null;
		}
	}

	/**
	 * Specifies which column this aggregate is for and resets the
	 * running values.
	 *
	 * @param summaryColumn  The configuration to be used.
	 */
	public void init(SummaryColumn summaryColumn)
	{
		// A negative ID disables level tracking in nextLevel. The running values are reset so the
		// same instance can be reused for another group.
		metaID = (summaryColumn == null) ? -1 : summaryColumn.getTable();
		column = summaryColumn;
		longValue = 0;
		doubleValue = 0;
		bigDecimal = null;
		if (summaryColumn != null)
		{
			if (summaryColumn.getDataType() == 1006)
			{
				// Only a BigDecimal column gets a starting zero. addValue relies on it for its
				// first add, and divideValue relies on it to divide.
				bigDecimal = new BigDecimal(0.0);
			}
		}
		// With no table ID there is no map to record IDs in. The metaIDFound flag is not reset on
		// this path.
		if (metaID < 0)
		{
			tableMetaID = null;
		}
		else
		{
			tableMetaID = new Hashtable();
			metaIDFound = false;
		}
	}

	/**
	 * Determines whether the object passed in has the same meta id.  
	 * This allows subclasses to make that check from within the calculate
	 * method without having to drill down the meta data structure 
	 * themselves.
	 */
	public boolean isSameMetaID(RowNode rowNode)
	{
		return (rowNode.getRowFormat().getMetaData().getMetaID() == metaID);
	}

	/**
	 * This provides a mechanism for determining whether one row node is hierarchically
	 * below another row node.  It mostly relies on the ordering of the message.
	 */
	public boolean nextLevel(RowNode rowNode)
	{
		// An aggregate with no table accepts every node.
		if (metaID == -1)
			return true;
		int currentMetaID = rowNode.getRowFormat().getMetaData().getMetaID();
		Integer intCurrentMetaID = new Integer(currentMetaID);
		// Until the target table is reached, every table ID seen is recorded. This builds the set
		// of tables that sit above the target.
		if (!metaIDFound)
		{
			tableMetaID.put(intCurrentMetaID, intCurrentMetaID);
			if (currentMetaID == metaID)
			{
				// The first node of the target table ends the first phase. That node itself
				// reports false.
				metaIDFound = true;
				return false;
			}
		}
		else
		{
			// After the target has been found, a table that was not recorded in the first phase
			// ends the level. So does a further node of the target table itself.
			if (tableMetaID.get(intCurrentMetaID) == null)
				return false;
			if (currentMetaID == metaID)
				return false;
		}
		return true;
	}

	public Object getRowNodeResultData(RowNode rowNode, String column)
	{
		try
		{
			// Any failure to read the value, such as a bad bookmark or an unknown column, is
			// reported as null. Callers already treat null as no value.
			return rowNode.getDataTableModel().getResultData(rowNode.getBookmark(), column);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public void setValue(Object value)
	{
		// The cast must match the column's data type. A mismatched wrapper class throws
		// ClassCastException.
		if (column == null || value == null)
			return;
		switch (column.getDataType())
		{
			case 1006: // BigDecimal
				bigDecimal = (BigDecimal) value;
				break;
			case 1007: // Long
				longValue = ((Long) value).longValue();
				break;
			case 1004: // Integer
				longValue = ((Integer) value).longValue();
				break;
			case 1012: // Short
				longValue = ((Short) value).longValue();
				break;
			case 1011: // Byte
				longValue = ((Byte) value).longValue();
				break;
			case 1002: // Double
				doubleValue = ((Double) value).doubleValue();
				break;
			case 1003: // Float
				doubleValue = ((Float) value).doubleValue();
				break;
		}
	}

	public void addValue(Object value)
	{
		if (column == null || value == null)
			return;
		switch (column.getDataType())
		{
			case 1006: // BigDecimal
				// This relies on init having set bigDecimal to zero for BigDecimal columns.
				// Without that seed the add would fail on a null field.
				bigDecimal = bigDecimal.add((BigDecimal) value);
				break;
			case 1007: // Long
				longValue += ((Long) value).longValue();
				break;
			case 1004: // Integer
				longValue += ((Integer) value).longValue();
				break;
			case 1012: // Short
				longValue += ((Short) value).longValue();
				break;
			case 1011: // Byte
				longValue += ((Byte) value).longValue();
				break;
			case 1002: // Double
				doubleValue += ((Double) value).doubleValue();
				break;
			case 1003: // Float
				doubleValue += ((Float) value).doubleValue();
				break;
		}
	}
	public double getDoubleValue(Object obj)
	{
		if (obj == null)
			return 0;
		// The value is parsed from its toString form, so any object whose text is a valid number
		// is accepted. Other text throws NumberFormatException.
		String id = obj.toString();
		Double d;
		d = new Double(id);
		return d.doubleValue();
	}
	public double getLongValue(Object obj)
	{
		if (obj == null)
			return 0;
		// The value is parsed as a long from its text, so a decimal string such as "1.5" throws
		// NumberFormatException. The result is widened to double.
		String num = obj.toString();
		Long longVal;
		longVal = new Long(num);
		return longVal.longValue();
	}
	public void divideValue(int divisor)
	{
		// A divisor of zero leaves the value unchanged instead of throwing.
		if (column == null || divisor == 0)
			return;
		switch (column.getDataType())
		{
			case 1006: // BigDecimal
				try
				{
					// The result keeps the dividend's scale and is truncated toward zero. For
					// example, 7.0 divided by 2 gives 3.5 at scale 1, while 7 at scale 0 gives 3.
					// Failures are printed and the value is kept.
					bigDecimal = bigDecimal.divide(new BigDecimal((double) divisor), BigDecimal.ROUND_DOWN);
				}
				catch (Exception e)
				{
					System.out.println(e.toString());
				}
				break;
			case 1007: // Long
				// Long division truncates toward zero. For example, -7 divided by 2 gives -3.
				longValue /= divisor;
				break;
			case 1004: // Integer
				longValue /= divisor;
				break;
			case 1012: // Short
				longValue /= divisor;
				break;
			case 1011: // Byte
				longValue /= divisor;
				break;
			case 1002: // Double
				doubleValue /= divisor;
				break;
			case 1003: // Float
				doubleValue /= divisor;
				break;
		}
	}
}
