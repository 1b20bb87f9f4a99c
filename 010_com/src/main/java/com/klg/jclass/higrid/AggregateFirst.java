package com.klg.jclass.higrid;

/**
 * This class takes an Aggregate and determines the first non-null element in
 * the result set.
 */
public class AggregateFirst extends BaseAggregate
{
// WWWWWWWWWWWWWWWW SERIAL VERSION WWWWWWWWWWWWWWWW

    static final long serialVersionUID = -8442407280334419383L;

// WWWWWWWWWWWWW CONSTRUCTORS WWWWWWWWWWWWW

    /**
     * Constructs a new AggregateFirst with the specified column.
     * 
     * @param column the column to use for this aggregate
     */
    public AggregateFirst(SummaryColumn column)
    {
        super(column);
    }

// *************** PRIVATE VARIABLES ********************

    private boolean first = true;

    /**
     * Resets the aggregate so that the next non-null value is taken as the first.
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
     * @param rowNode the row node for the current row
     */
    public void calculate(RowNode rowNode)
    {
        // Only rows whose metadata ID matches the summary column's table are considered.
        if (rowNode.getRowFormat().getMetaData().getMetaID() == metaID)
        {
            Object value = getRowNodeResultData(rowNode, column.getName());
            // Null values are skipped, so the result is the first non-null value. Once first is
            // cleared, later rows never replace it.
            if (first && value != null)
            {
                first = false;
                setValue(value);
            }
        }
    }

    /**
     * @return true once the first non-null value has been found
     */
    public boolean done()
    {
        // Returning true lets the caller stop feeding rows once a value is held. If every value is
        // null, this stays false for the whole pass.
        return !first;
    }
}
