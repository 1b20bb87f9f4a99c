package com.klg.jclass.higrid;

/**
 * This class takes the RowNodes that are passed in and calculates the average
 * of the values. Use this class in your FooterFormat or SummaryColumn child
 * classes, and call its calculate method as appropriate.
 */
public class AggregateAverage extends BaseAggregate {
	// WWWWWWWWWWWWWW SERIAL VERSION WWWWWWWWWWWWWW

	static final long serialVersionUID = -3876579288438658987L;

	// WWWWWWWWWWWWW CONSTRUCTORS WWWWWWWWWWWWW

	/**
	 * Constructs a new AggregateAverage with the specified column.
	 *
	 * @param column the column to use for this average
	 */
	public AggregateAverage(SummaryColumn column) {
		super(column);
	}

	// *************** PRIVATE VARIABLES ********************

	private int count = 0;

	/**
	 * Resets the aggregate, discarding the count of a previous group.
	 */
	public void init(SummaryColumn summaryColumn) {
		super.init(summaryColumn);
		count = 0;
	}

	// ****************** METHODS ********************

	/**
	 * Calculate a running total or other aggregate value.
	 *
	 * @param rowNode the row node for the current row
	 */
	public void calculate(RowNode rowNode) {
		// Only rows whose metadata ID equals the summary column's table are counted, so rows from
		// other tables in the hierarchy do not affect the average.
		if (rowNode.getRowFormat().getMetaData().getMetaID() == metaID) {
			count++;
			// A row is counted even when its value is null, because addValue ignores null but
			// count has already been incremented. For example, values 4, null and 8 give 12 / 3 =
			// 4.
			addValue(getRowNodeResultData(rowNode, column.getName()));
		}
	}

	/**
	 * Gets the result of the calculation.
	 *
	 * @return the result of the calculation
	 */
	public Object getResultData() {
		// The running total is divided in place. For integral types this is integer division, so a
		// total of 7 over 2 rows gives 3. A count of zero leaves the total, which starts at zero,
		// unchanged.
		divideValue(count);
		return super.getResultData();
	}
}
