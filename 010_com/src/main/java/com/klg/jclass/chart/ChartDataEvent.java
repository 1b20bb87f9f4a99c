package com.klg.jclass.chart;

import java.util.EventObject;

/**
 * A <code>ChartDataEvent</code> describes a change to chart data: the type of
 * the change together with the affected series index and point index.
 *
 * @see ChartDataListener
 * @see ChartDataView
 *
 * @see com.klg.jclass.chart.JCChartArea
 */
public class ChartDataEvent
	extends EventObject
{
	/**
	 * Creates a ChartDataEvent instance.
	 * @param source The object on which the event occurred.
	 * @param type The data modification type of the event, one of the <code>TYPE</code> fields.
	 * @param seriesIndex The series index of the event.
	 * @param pointIndex The point index of the event.
	 */
	public ChartDataEvent( Object source, int type, int seriesIndex, int pointIndex )
	{
		// The type is not checked, so any int is accepted, including values that match no constant
		// here.
		super( source );
		this.type = type;
		this.seriesIndex = seriesIndex;
		this.pointIndex = pointIndex;
	}

	/**
	 * Returns the point index of this event.
	 * @return The point index of this event.
	 */
	public int getPointIndex()
	{
		return pointIndex;
	}

	/**
	 * Returns the series index of this event.
	 * @return The series index of this event.
	 */
	public int getSeriesIndex()
	{
		return seriesIndex;
	}

	/**
	 * Returns type of this event.
	 * @return The data type of this event, one of the <code>TYPE</code> fields.
	 */
	public int getType()
	{
		return type;
	}

	// members

	protected int type;
	protected int seriesIndex;
	protected int pointIndex;

	// Constants

	/**
	 * The type for an event which will cause the JCChart to update the point
	 * values for a series points.
	 */
	public static final int RELOAD_POINT = 0;
	/**
	 * The type for an event which will cause JCChart to redraw the entire series
	 * that has been changed.
	 */
	public static final int RELOAD_SERIES = 1;
	/**
	 * The type for an event which will cause an entire series to be added to the
	 * charts data model.
	 */
	public static final int ADD_SERIES = 2;
	/**
	 * The type for an event which will cause an entire series to be inserted into
	 * the data model.
	 */
	public static final int INSERT_SERIES = 3;
	/**
	 * The type for an event which will cause an entire series to be removed from
	 * the data model.
	 */
	public static final int REMOVE_SERIES = 5;
	/**
	 * The type for an event which will cause JCChart to redraw the label for all
	 * points in all series.
	 */
	public static final int RELOAD_ALL_POINT_LABELS = 6;
	/**
	 * The type for an event which will cause JCChart to redraw the label for one
	 * point in one series.
	 */
	public static final int RELOAD_POINT_LABEL = 7;
	/**
	 * The type for an event which will cause JCChart to redraw the label for all
	 * series.
	 */
	public static final int RELOAD_ALL_SERIES_LABELS = 8;
	/**
	 * The type for an event which will cause JCChart to redraw the label for one
	 * series.
	 */
	public static final int RELOAD_SERIES_LABEL = 9;
	/**
	 * The type for an event which will cause JCChart to redraw the label for
	 * the datasource name.
	 */
	public static final int RELOAD_DATA_SOURCE_NAME = 10;

	/**
	 * The type for an event which will append new data to an existing data set.
	 */
	public static final int APPEND_DATA = 11;
	

	/**
	 * The type for an event which will reset all of the data and the subsequently
	 * will require an reload call.
	 */
	public static final int RESET = 12;

	/**
	 * The type for an event which will cause JCChart to perform a full
	 * reset and reload of the data.
	 */
	public static final int RELOAD = 13;

	/**
	 * The type for an event which will cause JCChart to change its display type.
	 */
	public static final int CHANGE_CHART_TYPE = 14;
	
	/**
	 * The constant for 'all series', used as the series index of an event
	 * that applies to every series.
	 */
	public static final int ALL_SERIES = -1;

	/**
	 * The constant for 'all points', used as the point index of an event
	 * that applies to every point.
	 */
	public static final int ALL_POINTS = -1;
}
