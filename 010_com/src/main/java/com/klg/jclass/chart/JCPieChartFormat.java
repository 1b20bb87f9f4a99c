package com.klg.jclass.chart;

import java.awt.Point;
import java.io.Serializable;

/**
 * The JCPieChartFormat class specifies the properties used to format
 * <b>JCPieChart</b> type objects.
 */

public class JCPieChartFormat implements JCChartTypeFormat, Serializable {

	public JCPieChartFormat() {
	}


	public JCPieChartFormat(Changeable parent) {
		this.parent = parent;
	}


	/** Returns the pie slices to be exploded.
	 * <p>
	 * @return Point[]
	 * @see #setExplodeList
	 */
	public Point[] getExplodeList() {
		return explodeList;
	}

	/** Returns the explode offset.
	 * <p>
	 * @return int
	 * @see #setExplodeOffset
	 */
	public int getExplodeOffset() {
		return explodeOffset;
	}

	/** Returns the minimum slice count.
	 * <p>
	 *  The minimum number of slices specifies the
	 *  smallest value for the "others" slice to be drawn.
	 *  If MinSlices is set to 1, the "others" slice
	 *	(for any point whose value is less than
	 *  <em>ThresholdValue</em>, according to the method specified
	 *  by <em>ThresholdMethod</em>) will be drawn
	 *  whenever there is data to warrant it.  However, if MinSlices
	 *  is set to a higher number, the "others" slice will not
	 * 	be drawn unless there are at least MinSlices "other" points.
	 *  If all the slices drawn are "others" slices and the
	 *  number of "others" slices is less than MinSlices, this
	 *  property has no effect and the "others" slices
	 * 	will be drawn.
	 * <p>
	 * @return int
	 * @see #setMinSlices
	 */
	public int getMinSlices() {
		return minSlices;
	}

	/** Returns the others slice style.
	 * <p>
	 * @return JCChartStyle
	 * @see #setOtherStyle
	 */
	public JCChartStyle getOtherStyle()
	{
		if(otherStyle==null)
		{
		   // Built lazily on first use. With a ChartDataView parent it gets the chart's default
		   // style, otherwise a plain JCChartStyle.
		   if(parent!=null && parent instanceof ChartDataView)
				otherStyle=JCChartStyle.makeDefault(((ChartDataView)parent).getParent(), parent, true);
			else
				otherStyle=new JCChartStyle();
		}
		return otherStyle;
	}


	/** Returns the others slice label.
	 * <p>
	 * @return String
	 * @see #setOtherLabel
	 */
	public String getOtherLabel()
	{
		if (otherLabel==null)
			otherLabel=new String("Other");
		return otherLabel;
	}

	/** Returns the sort order.
	 * <p>
	 * @return int
	 * @see #setSortOrder
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	/** Returns the threshold calculation method.
	 * <p>
	 * @return int
	 * @see #setThresholdMethod
	 */
	public int getThresholdMethod() {
		return thresholdMethod;
	}

	/** Returns the threshold value.
	 * <p>
	 * @return double
	 * @see #setThresholdValue
	 */
	public double getThresholdValue() {
		return thresholdValue;
	}

	/** Sets the specified slices of a pie as exploded.
	 * <p>
	 * The explodeList is an array of points. In each point,
	 * the Y value specifies the <em>slice</em> (zero-based).
	 * The X value specifies the <em>dataset</em> (zero-based)
	 * for nested pies, or the <em>series</em> (zero-based) for a
	 * single pie chart.
	 * <p>
	 * For example, given a cylinder chart with two pies, and a different
	 * number of slices for each pie,
	 * use the following explodeList to set the exploded slices:
	 * <p>
	 *  <code>Point exp[] = { new Point(0,1), new Point(0,2), new Point(1,3) };<br>
	 *	 ...<br>
	 *	 pFormat.setExplodeList(exp);</code><br>
	 * <p>
	 *  This explodes slices 1 and 2 in the first pie and slice 3
	 *  in the second pie. The top pie in the cylinder is presumed to be
	 *  dataset 0.
	 * <p>
	 *
	 * @param newVal Point[]
	 * @see #getExplodeList
	 */
	public void setExplodeList(Point[] newVal) {
		// The array is stored as given, not copied, and no equality shortcut applies, so every
		// call notifies the parent.
		explodeList = newVal;
		if (parent != null) {
			parent.setChanged(true, 2);
		}
	}

	/** Sets the explode offset.
	 * <p>
	 * This property specifies how far the exploded slices
	 * are pulled out from the unexploded slices, in
	 * screen pixels.
	 * @param newVal int
	 * @see #getExplodeOffset
	 */
	public void setExplodeOffset(int newVal) {
		explodeOffset = newVal;
		if (parent != null) {
			parent.setChanged(true, 2);
		}
	}

	/** Sets the minimum slice count.
	 * <p>
	 * @param newVal int
	 * @see #getMinSlices
	 */
	public void setMinSlices(int newVal) {
		if (minSlices == newVal)
			return ;

		minSlices = newVal;
		if (parent != null) {
			parent.setChanged(true, 34);
		}
	}

	/** Sets the label for the others slice.
	 * <p>
	 * @param aText String
	 * @see #getOtherLabel
	 */
	public void setOtherLabel(String aText) {
		// The guard needs a non-null current label; otherwise a null or repeated label still
		// triggers a notification.
		if ((otherLabel != null) && otherLabel.equals(aText))
			return ;

		otherLabel = aText;

		if (parent != null) {
			parent.setChanged(true, 33);
		}
	}

	/** Sets the style for the others slice.
	 * <p>
	 * @param style JCChartStyle
	 * @see #getOtherStyle
	 */
	public void setOtherStyle(JCChartStyle style) {
		// Null is ignored, so the lazily built default can't be cleared back to null.
		if (style == null)
			return ;

		otherStyle = style;

		if (parent != null) {
			parent.setChanged(true, 17);
		}
	}

	/**
	 * Only a ChartDataView is accepted here, although the constructor takes any Changeable.
	 * getOtherStyle draws its chart default only from a ChartDataView parent.
	 */
	public void setParent(ChartDataView parent) {
		this.parent = parent;
	}

	/** Sets the sort order of slices.
	 * <p>
	 * This property specifies whether the pie slices
	 * should be sorted in ascending order (smallest to largest),
	 * in descending order (largest to smallest), or in data order
	 * (no sorting).
	 * <br>
	 * @param newVal int
	 * @see #getSortOrder
	 * @see #ASCENDING_ORDER
	 * @see #DESCENDING_ORDER
	 * @see #DATA_ORDER
	 */
	public void setSortOrder(int newVal) {
		if (newVal == sortOrder)
			return ;

		switch (newVal) {
			case ASCENDING_ORDER:
			case DESCENDING_ORDER:
			case DATA_ORDER:
				sortOrder = newVal;

				if (parent != null) {
					parent.setChanged(true, 2);
				}
				break;
			default:
				throw new IllegalArgumentException("Invalid value for SortOrder in JCPieChartFormat.  Must be one of ASCENDING_ORDER, DESCENDING_ORDER or DATA_ORDER");
		}
	}

	/** Sets the way the chart threshold is calculated.
	 * <p>
	 * This property specifies the primary method used
	 * by JClass Chart to determine if a slice belongs
	 * in the <em>Other slice</em> category.  If the value
	 * for the slice is less than the threshold, the
	 * slice is bundled into the "Other Slice."
	 *
	 * The calculation used to determine the
	 * threshold depends upon the current value of
	 * the ThresholdMethod.
	 * <br>
	 * Note:  Even if a slice is less than the calculated
	 * threshold value, the slice will still be included,
	 * unless the value of <em>minSlices</em> is higher than
	 * the number of slices over the threshold.
	 * <br>
	 * @param newVal int
	 * @see #getThresholdMethod
	 * @see #SLICE_CUTOFF
	 * @see #PIE_PERCENTILE
	 * @see #getThresholdValue
	 */
	public void setThresholdMethod(int newVal) {
		if (newVal == thresholdMethod)
			return ;

		switch (newVal) {
			case PIE_PERCENTILE:
			case SLICE_CUTOFF:
				thresholdMethod = newVal;

				if (parent != null) {
					parent.setChanged(true, 34);
				}
				break;
			default:
				throw new IllegalArgumentException("Invalid value for ThresholdMethod in JCPieChartFormat.  Must be one of SLICE_CUTOFF or PIE_PERCENTILE");
		}
	}


	/** Sets the percentage of the pie to exclude from the
	 * chart (or a value for the pie slice, in the case of
	 *  SLICE_CUTOFF).
	 * <p>
	 * The interpretation of ThresholdValue depends on the
	 * value of <em>ThresholdMethod</em>.
	 * (If ThresholdMethod is set to
	 * SLICE_CUTOFF, the UI can interpret ThresholdValue
	 * as a slice value; otherwise, it is interpreted as a percentage).
	 * <br>
	 * Defaults to zero (0).
	 * <p>
	 * @param newVal double
	 * @see #getThresholdValue
	 */
	public void setThresholdValue(double newVal) {
		if (newVal == thresholdValue)
			return ;

		// Limited to 0..100 whichever threshold method is active, so a SLICE_CUTOFF value above
		// 100 is rejected.
		if ((newVal < 0) || (newVal > 100)) {
			throw new IllegalArgumentException("ThresholdValue must be between 0.0 and 100.0");
		}

		thresholdValue = newVal;

		if (parent != null) {
			parent.setChanged(true, 34);
		}

	}

	protected Point[] explodeList;
	protected int explodeOffset = 10;
	protected int minSlices = 1;

	private String otherLabel=null;
	private JCChartStyle otherStyle=null;
	protected int thresholdMethod = SLICE_CUTOFF;
	protected double thresholdValue = 0.0;
	protected int sortOrder = DATA_ORDER;
	protected Changeable parent=null;

	/** @see #setThresholdMethod   */
	public static final int SLICE_CUTOFF = 0;

	/** @see #setThresholdMethod   */
	public static final int PIE_PERCENTILE = 1;

	/** @see #setSortOrder   */
	public static final int DATA_ORDER = 0;

	/** @see #setSortOrder   */
	public static final int ASCENDING_ORDER = 1;

	/** @see #setSortOrder   */
	public static final int DESCENDING_ORDER = 2;

	/** Identifies the Others slice. */
	public static final int OTHER_SLICE = -10;
}
