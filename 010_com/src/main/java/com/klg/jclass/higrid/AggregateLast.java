package com.klg.jclass.higrid;

/**
* This class takes an Aggregate and determines the last element in
* the result set.
*/
public class AggregateLast extends BaseAggregate
{
// WWWWWWWWWWWWWWWW SERIAL VERSION WWWWWWWWWWWWWWWW

    static final long serialVersionUID = -6674785067326290674L;

// WWWWWWWWWWWWW CONSTRUCTORS WWWWWWWWWWWWW

    /**
    * Constructs a new AggregateLast with the specified column.
    *
    * @param column	the column to use for this aggregate
    */
    public AggregateLast(SummaryColumn column)
    {
        super(column);
    }

// *************** PRIVATE VARIABLES ********************

    private Object value = null;

    /**
    * Resets the aggregate, discarding any value held from a previous group.
    */
    public void init(SummaryColumn summaryColumn)
    {
        super.init(summaryColumn);
        value = null;
    }

// ************************ METHODS ************************

    /**
    * Calculate a running total or other aggregate value.
    *
    * @param rowNode		the row node for the current row
    */
    public void calculate(RowNode rowNode)
    {
        // Each matching row overwrites the held value, including with null. The result is
        // therefore the last row's value, not the last non-null one.
        if (rowNode.getRowFormat().getMetaData().getMetaID() == metaID)
            value = getRowNodeResultData(rowNode, column.getName());
    }

    /**
    * Gets the result of the calculation.
    *
    * @return			the result of the calculation
    */
    public Object getResultData()
    {
        // A null last value leaves the typed fields at their init state, so the result is zero, or
        // a zero BigDecimal, rather than null.
        if (value != null)
            setValue(value);
        // The value is returned through the base class so that it comes back boxed as the column's
        // declared type.
        return super.getResultData();
    }
}
