package com.klg.jclass.higrid;

/**
* This class takes an Aggregate and determines how many matching elements
* there are in the current group, visible rows and/or the entire result set.
*
*/
public class AggregateCount extends BaseAggregate
{
// WWWWWWWWWWWWWWWW SERIAL VERSION WWWWWWWWWWWWWWWW

    static final long serialVersionUID = -3268816772123636070L;

// WWWWWWWWWWWWW CONSTRUCTORS WWWWWWWWWWWWW

    /**
    * Constructs a new AggregateCount with the specified column.
    *
    * @param column    the column to use for this count
    */
    public AggregateCount(SummaryColumn column)
    {
        super(column);
    }

// *************** PRIVATE VARIABLES ********************

    private int count = 0;

    /**
    * Resets the aggregate, discarding the count of a previous group.
    */
    public void init(SummaryColumn summaryColumn)
    {
        super.init(summaryColumn);
        count = 0;
    }

// ************************ METHODS ************************

    /**
    * Calculate a running total or other aggregate value.
    *
    * @param rowNode		the row node for the current row
    */
    public void calculate(RowNode rowNode)
    {
        // Every row from the matching table is counted, including rows whose value is null. The
        // column's data type is never consulted.
        if (rowNode.getRowFormat().getMetaData().getMetaID() == metaID)
            count++;
    }

    /**
    * Get the result of the calculation.
    *
    * @return				the result of the calculation
    */
    public Object getResultData()
    {
        // The count is returned as an Integer whatever the column's data type, so the typed result
        // of the base class is bypassed.
        return new Integer(count);
    }
}
