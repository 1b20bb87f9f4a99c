package com.klg.jclass.higrid;

/**
 * This class takes the RowNodes that are passed in and calculates the running
 * total. Use this
 * class in your FooterFormat or SummaryColumn child classes, and call its
 * calculate method as appropriate.
 */
public class AggregateSum extends BaseAggregate {
	// WWWWWWWWWWWWWWWW SERIAL VERSION WWWWWWWWWWWWWWWW

	static final long serialVersionUID = -5765711379750119314L;
	// WWWWWWWWWWWWW CONSTRUCTORS WWWWWWWWWWWWW

	/**
	 * Constructs a new AggregateSum with the specified column.
	 *
	 * @param column the column to use for this sum
	 */
	public AggregateSum(SummaryColumn column) {
		super(column);
	}

	// ************************ METHODS ************************

	/**
	 * Calculate a running total or other aggregate value.
	 *
	 * @param rowNode the row node for the current row
	 */
	public void calculate(RowNode rowNode) {
		// Only rows whose metadata ID matches the summary column's table are added.
		if (rowNode.getRowFormat().getMetaData().getMetaID() == metaID) {
			// Null values are skipped by addValue. Integral types accumulate in a long and are
			// narrowed only when the result is read.
			addValue(getRowNodeResultData(rowNode, column.getName()));
		}
	}
}
