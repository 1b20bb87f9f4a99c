package com.klg.jclass.higrid;

/** A class to format an indicator.
 *
 * @see IndicatorValue
*/

public abstract class IndicatorCellFormat
	extends CellFormat
{

	/**
	 * Fixed so serialized subclasses stay compatible; this class adds no members.
	 */
	static final long serialVersionUID = 4637934940474602906L;


}
