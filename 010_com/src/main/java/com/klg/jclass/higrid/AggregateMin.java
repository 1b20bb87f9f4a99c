package com.klg.jclass.higrid;

import java.math.BigDecimal;

/**
* This class takes the RowNodes that are passed in and calculates the minimum
* value.  Use this class 
* in your FooterFormat or SummaryColumn child classes, and call its calculate method
* as appropriate.
*/
public class AggregateMin extends BaseAggregate
{
// WWWWWWWWWWWWWWWW SERIAL VERSION WWWWWWWWWWWWWWWW

    static final long serialVersionUID = -7815723831261443940L;
    
// WWWWWWWWWWWWW CONSTRUCTORS WWWWWWWWWWWWW

    /**
	 * Constructs a new AggregateMin with the specified column.
	 *
	 * @param column    the column to use for this minimum
	 */
	public AggregateMin(SummaryColumn column)
	{
		super(column);
	}

// *************** PRIVATE VARIABLES ********************

	private boolean first = true;

	/**
	 * Resets the aggregate so that the next non-null value seeds the minimum.
	 */
	public void init(SummaryColumn summaryColumn)
	{
		super.init(summaryColumn);
		first = true;
	}

// ************************ METHODS ************************

	/**
	 * Calculate a running total or other aggregate value.
	 *
	 * @param rowNode		the row node for the current row
	 */
	public void calculate(RowNode rowNode)
	{
        // Only rows whose metadata ID matches the summary column's table take part.
        if (rowNode.getRowFormat().getMetaData().getMetaID() ==  metaID)
            {
            Object value = getRowNodeResultData(rowNode, column.getName());
            // Nulls are ignored, so they neither seed nor raise the minimum.
            if (value == null)
                return;
            // The first non-null value seeds the minimum unconditionally. This keeps the zero set
            // by init from beating an all-positive column.
            if (first)
                {
                first = false;
                setValue(value);
                }
            else
                {
                // Each case casts the value to the wrapper class for the column's data type. A
                // value of any other class throws ClassCastException. Types not listed never
                // replace the seed.
                switch (column.getDataType())
                    {
                    case 1006: // BigDecimal
                        // compareTo returning 1 means the held value is larger than the new one.
                        // Ties keep the held value.
                        if (bigDecimal.compareTo((BigDecimal) value) == 1)
                            setValue(value);
                        break;
                    case 1011: // Byte
                        // Integral types are compared as long values, so no narrowing happens
                        // during the comparison.
                        if (longValue > ((Byte) value).longValue())
                            setValue(value);
                        break;
                    case 1002: // Double
                        // Double and Float share doubleValue. A NaN fails the greater-than test
                        // and never becomes the minimum.
                        if (doubleValue > ((Double) value).doubleValue())
                            setValue(value);
                        break;
                    case 1003: // Float
                        if (doubleValue > ((Float) value).doubleValue())
                            setValue(value);
                        break;
                    case 1004: // Integer
                        if (longValue > ((Integer) value).longValue())
                            setValue(value);
                        break;
                    case 1007: // Long
                        if (longValue > ((Long) value).longValue())
                            setValue(value);
                        break;
                    case 1012: // Short
                        if (longValue > ((Short) value).longValue())
                            setValue(value);
                        break;
                    }
                }
            }
    }
}
