/*
 * Computes a read-only column value for one row by combining the values of several named columns
 * of a DataTableModel with one arithmetic operation. getResultData picks the operation, each
 * helper reads every listed column at the given bookmark and turns it into a BigDecimal (null
 * counts as zero), and the result is converted to a Java number type chosen by the meta column
 * type. Division in the average and quotient operations uses this class's scale and rounding mode.
 */
package com.klg.jclass.datasource;

import java.math.BigDecimal;

public class BaseVirtualColumn extends BaseColumn implements VirtualColumnModel
{
    static final long serialVersionUID = 2448569635266074965L;

    public static final int MIN          = 0;
    public static final int MAX          = 1;
    public static final int AVERAGE      = 2;
    public static final int SUM          = 3;
    public static final int DIFFERENCE   = 4;
    public static final int PRODUCT      = 5;
    public static final int QUOTIENT     = 6;

    protected String[]	columns;
    protected int	operation;
    /**
     * Rounding used by every divide in the average and quotient operations; with the default, 5
     * divided by 3 at scale 5 gives 1.66667.
     */
    protected int	roundMode = BigDecimal.ROUND_CEILING;
    /**
     * This field hides BaseColumn.scale; setScale in this class writes only this one, and
     * getAverage and getQuotient read it.
     */
    protected int	scale = 5;


    /** Create a new VirtualColumn for the given SQL column name, type
	and an operation to perform on one or more columns. */
    public BaseVirtualColumn(String name, int type, int op, String[] cols)
    {
	setColumnName(name);
	// Identifier is fixed to the name given here, and the meta type is derived at once from the
	// SQL type.
	setIdentifier(getColumnName());
	columns = cols;
	setColumnType(type);
	operation = op;
	setMetaColumnTypeFromSqlType(type);
    }

    /** Converts a BigDecimal into the target type given by the meta column
	type. */
    private Object convertToTargetType(BigDecimal bd)
    {
	// Example: a result of 7.9 with meta type 1004 (which INTEGER, SMALLINT or TINYINT map to)
	// becomes Integer 7, since intValue drops the fraction.
	switch (getMetaColumnType())
	{
	    case 1006:
		return bd;
	    case 1012:
		return new Short(bd.shortValue());
	    case 1004:
	    case 1011:
		return new Integer(bd.intValue());
	    case 1007:
		return new Long(bd.longValue());
	    case 1002:
	    case 1003:
		return new Double(bd.doubleValue());
	    default:
		return bd;
	}
     }

    private BigDecimal getAverage(DataTableModel dtm, long bookmark)
            throws DataModelException
    {
	// Divides by the number of listed columns, so nulls still count in the divisor; an empty
	// column array makes the divisor zero and divide throws ArithmeticException.
	return (getSum(dtm, bookmark)).divide
		    (new BigDecimal((double) columns.length), scale, roundMode);
    }

    private BigDecimal getBigDecimalValue(Object obj)
    {
	BigDecimal bd;
	// Null reads as zero; any other value is parsed from its toString, so a non-numeric string
	// throws NumberFormatException.
	if (obj == null)
	    bd = new BigDecimal("0.0");
	else
	    bd = new BigDecimal(obj.toString());

	return bd;
    }

    /** Returns the array of columns participating in this virtual column. */
    public String[] getColumns()
    {
	return columns;
    }

    private BigDecimal getDifference(DataTableModel dtm, long bookmark)
            throws DataModelException
    {
        BigDecimal diff = new BigDecimal("0.0");
	boolean first = true;
        for (int c=0; c<columns.length; c++)
        {
	    // The first value is the starting point and every later one is subtracted: 10, 3 and 2
	    // give 5; no columns give 0.0.
	    if (first)
	    {
                diff = getBigDecimalValue(dtm.getResultData(bookmark,
							    columns[c]));
		first = false;
	    }
	    else
                diff = diff.subtract(getBigDecimalValue(dtm.getResultData(bookmark,
							    columns[c])));
        }
        return diff;
    }

    private BigDecimal getMaximum(DataTableModel dtm, long bookmark)
            throws DataModelException
    {
        // Starts at the most negative double so any real value replaces it; nulls count as 0, so
        // null and -4 give 0.0, and an empty array returns the start value.
        BigDecimal max = new BigDecimal(-Double.MAX_VALUE);

        for (int c=0; c<columns.length; c++)
	{
            max = getBigDecimalValue(dtm.getResultData(bookmark, columns[c])).
								max(max);
	}
        return max;
    }

    private BigDecimal getMinimum(DataTableModel dtm, long bookmark)
            throws DataModelException
    {
        // Mirror of getMaximum: starts at the largest double, so an empty array returns that
        // value.
        BigDecimal min = new BigDecimal(Double.MAX_VALUE);

        for (int c=0; c<columns.length; c++)
	{
            min = getBigDecimalValue(dtm.getResultData(bookmark, columns[c])).
								min(min);
	}
        return min;
    }

    /** Returns the operation to perform on the virtual column.  One of:
        Minimum, Maximum, Average, Summation, Difference, Product, Quotient*/
    public int getOperation()
    {
        return operation;
    }

    private BigDecimal getProduct(DataTableModel dtm, long bookmark)
            throws DataModelException
    {
        // The first value seeds the product, so 2, 3 and 4 give 24, while no columns give 0.0
        // rather than 1.
        BigDecimal product = new BigDecimal("0.0");
	boolean first = true;

        for (int c=0; c<columns.length; c++)
        {
	    if (first)
	    {
		product = getBigDecimalValue(dtm.getResultData(bookmark,
							       columns[c]));
		first = false;
	    }
	    else
	        product = product.multiply(getBigDecimalValue(dtm.getResultData(bookmark,
							       columns[c])));
        }
        return product;
    }

    private BigDecimal getQuotient(DataTableModel dtm, long bookmark)
            throws DataModelException
    {
        BigDecimal quotient = new BigDecimal("0.0");
	boolean first = true;

        for (int c=0; c<columns.length; c++)
        {
	    if (first)
	    {
		quotient = getBigDecimalValue(dtm.getResultData(bookmark,
								columns[c]));
		first = false;
	    }
	    else
	        quotient = quotient.divide
			        (getBigDecimalValue(dtm.getResultData(bookmark,
				columns[c])), scale, roundMode);
        }

        return quotient;
    }

    /** Returns the result object for the given bookmark. */
    public Object getResultData(DataTableModel dtm, long bookmark)
            throws DataModelException
    {
	BigDecimal result = new BigDecimal("0.0");

	// An operation code outside MIN through QUOTIENT leaves the result at 0.0, which is still
	// converted.
	switch (operation)
	{
	    case MIN:
		result = getMinimum(dtm, bookmark);
		break;
	    case MAX:
		result = getMaximum(dtm, bookmark);
		break;
	    case AVERAGE:
		result = getAverage(dtm, bookmark);
		break;
	    case SUM:
		result = getSum(dtm, bookmark);
		break;
	    case DIFFERENCE:
		result = getDifference(dtm, bookmark);
		break;
	    case PRODUCT:
		result = getProduct(dtm, bookmark);
		break;
	    case QUOTIENT:
		result = getQuotient(dtm, bookmark);
		break;
	}
	return convertToTargetType(result);
    }

    /** Returns the rounding policy to use when division of digits is performed.*/
    public int getRoundMode()
    {
        return roundMode;
    }

    public int getScale(int s)
    {
	return s;
    }

    private BigDecimal getSum(DataTableModel dtm, long bookmark)
            throws DataModelException
    {
	BigDecimal sum = new BigDecimal("0.0");
        for (int c=0; c<columns.length; c++)
        {
            // Nulls add zero, and an empty column array sums to 0.0.
            sum = sum.add(getBigDecimalValue(dtm.getResultData(bookmark,
							       columns[c])));
        }
        return sum;
    }

    /* Read-only flag is true by definition of VirtualColumnModel. */
    public boolean	isReadOnly()
    {
	// Always reports read-only, and setReadOnly ignores its argument.
	return true;
    }

    public void	setReadOnly(boolean readOnly)
    {
    }

    /** Set the rounding policy to use when division of digits is performed.
	The default is ROUND_CEILING.*/
    public void setRoundMode(int roundingMode)
    {
	roundMode = roundingMode;
    }

    /** Set the scale used by the average and quotient operations. */
    public void setScale(int newScale)
    {
	scale = newScale;
    }
}
