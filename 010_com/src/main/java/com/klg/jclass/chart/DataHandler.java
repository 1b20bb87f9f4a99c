package com.klg.jclass.chart;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/** Handles all modifications to the view's data.
    Handlers for data-related JCChartEvent types should call directly 
    into this class.
 */

@SuppressWarnings({"deprecation","serial"})
public class DataHandler
{
	// Every handler reads and writes through this view; most methods dereference it without a null
	// check.
	private ChartDataView view;

	/** Create a DataHandler.
   
	    @param view The view to be affected by this DataHandler.
	 */
	public DataHandler(ChartDataView view)
	{
		this.view = view;
	}

	/** Add a new series.

	    The new series is initialized using the new series' x and y values
	    from the current DataSource.
	 */
	public void addSeries()
	{
		ChartDataModel datasrc = view.getDataSource();
		if (datasrc == null)
		{
			return;
		}
		// The new series takes the next index, so the data source is asked for the series just
		// past the current ones.
		int series = view.getNumSeries();
		
		double[] x = datasrc.getXSeries(series);
		double[] y = datasrc.getYSeries(series);
		// Batching is switched on around the changes and then restored to its earlier state rather
		// than cleared, so nested batched callers keep their setting.
		boolean old_batched = view.isBatched();
		view.setBatched(true);
		ChartDataViewSeries new_series = new ChartDataViewSeries(x, y, view);
		view.addSeries(new_series);
		reloadSeriesLabel(series);
		view.setChanged(true);
		view.setBatched(old_batched);
	}

	/** Append data to the data source.
	   
	    This method is called when data is appended to the data source.
	 */
	public void appendData()
	{
		refreshData(view.getDataSource());
	}

	/** Change the type of the view.
	   
	    @param chart_type The new chart type.
	    @see ChartDataView#setChartType
	 */
	public void changeChartType(int chart_type)
	{
		view.setChartType(chart_type);
	}

	/** Edit a single point.
	   
	    <P>If the current data source is an {@link EditableChartDataModel}, 
	    get the current data source and call
	    {@link EditableChartDataModel#setDataItem(int, int, double) setDataItem}
	    to change the point. Otherwise, just return false.
	    <P>
	    @return true if the data was edited.
	    @param series The series number.
	    @param point The point number.
	    @param value The new value.
	    @see EditableChartDataModel#setDataItem(int, int, double)
	 */
	public boolean editPoint(int series, int point, double value)
	{
		ChartDataModel datasrc = view.getDataSource();
		if (datasrc == null || !(datasrc instanceof EditableChartDataModel))
		{
			return false;
		}
		return ( (EditableChartDataModel)datasrc).setDataItem(series, point, value);
	}

	/** Insert a new series.
	   
	    <P>Add a new series at the position specified. The x and y values for the
	    new series are taken from the current data source for the given series. Also,
	    the series label is initialized.
	    <P>The series label is initialized using a label from the current series labels
	    source. See
	    {@link com.klg.jclass.chart.LabelledChartDataModel#getSeriesLabels getSeriesLabels}
	    in 
	    {@link com.klg.jclass.chart.LabelledChartDataModel LabelledChartDataModel}.
	 */
	public void insertSeries(int before_series)
	{
		ChartDataModel datasrc = view.getDataSource();
		if (datasrc == null)
		{
			return;
		}
		// Indices at or past the end are ignored, so this cannot append; use addSeries for that.
		if (before_series >= view.getNumSeries())
		{
			return;
		}
		double[] x = datasrc.getXSeries(before_series);
		double[] y = datasrc.getYSeries(before_series);
		boolean old_batched = view.isBatched();
		view.setBatched(true);
		ChartDataViewSeries new_series = view.addSeries(before_series);
		new_series.setX(x);
		new_series.setY(y);
		// The label is reloaded after the series is in place, because reloadSeriesLabel ignores
		// indices at or past the series count.
		reloadSeriesLabel(before_series);
		view.setChanged(true);
		view.setBatched(old_batched);
	}

	/** Load an entirely new data source.
	   
	    <P>Update all data in the ChartDataView with values from a new data source.

	 <DL>
	 <DT>All of the following may occur when a new data source is loaded:
	 <DD>
	 <UL>
	 <LI>There may be a different number of series
	 <LI>There may be a different number of points
	 <LI>x or y values may change
	 </UL>
	 </DL>

	    @param datasrc The new data source.
	 */
	@SuppressWarnings("unchecked")
	public void loadData(ChartDataModel datasrc)
	{
		int series = 0;

		if (datasrc == null)
		{
			series = 0;
		}
		else
		{
			series = datasrc.getNumSeries();
		}
		
		Vector new_series = null;
		if (datasrc != null)
		{
			// Stays null for a null data source, so the view is handed a null series list in that
			// case.
			new_series = new Vector(series);
		}
		List old_series = view.getSeries();
		boolean old_batched = view.isBatched();
		view.setBatched(true);

		if
		(
			datasrc == null
			|| series == 0
		)
		{
			view.setX(null);
		}
		else
		{
			// Go through and set the values for the series in the data source
			view.setX(datasrc.getXSeries(0));
			int num_points = 0;
			
			for (int i = 0; i < series; ++i)
			{
				ChartDataViewSeries c_series;
				
				double[] x = datasrc.getXSeries(i);
				double[] y = datasrc.getYSeries(i);
				// num_points ends as the longest y length but is not used further here.
				if (y != null && num_points < y.length)
				{
					num_points = y.length;
				}

				// This compares references, not contents, so equal but separate arrays also clear
				// the shared x.
				if (x != view.getX())
				{
					view.setX(null);
				}
				// Existing series objects are reused by index so their settings survive; only the
				// extra ones are created, and series past the new count are dropped.
				if (i < old_series.size())
				{
					c_series = (ChartDataViewSeries) old_series.get(i);
					c_series.setX(x);
					c_series.setY(y);
				}
				else
				{
					c_series = new ChartDataViewSeries(x, y, view);
					// A new series draws in the same order as its index.
					c_series.setDrawingOrder(i);
				}
				new_series.add(c_series);
			}
		}
		view.setSeries(new_series);
		view.setChanged(true);
		view.setBatched(old_batched);
	}

	/** Change the values from the new data source.

	    <P>When the refreshData handler is called, the x and y values of the
	    current series are reloaded. No consideration is given to changes in the
	    number of series. Use the other handlers to handle those cases.

	    @param datasrc The new data source.
	 */
	public void refreshData(ChartDataModel datasrc)
	{
		// The count comes from the view, not the data source, so series added or removed in the
		// source are not picked up here.
		int series = view == null? 0 : view.getNumSeries();
		if (datasrc == null || series == 0)
		{
			view.setX(null);
			return;
		}
		
		view.setX(datasrc.getXSeries(0));
		for (int i = 0; i < series; ++i)
		{
			double[] x = datasrc.getXSeries(i);
			double[] y = datasrc.getYSeries(i);
			// Shared x is kept only while every series returns the same array object as series 0.
			if (x != view.getX())
			{
				view.setX(null);
			}

			ChartDataViewSeries c_series = view.getSeries(i);
			c_series.setX(x);
			c_series.setY(y);
		}
	}

	/** Reload the data and series labels.

	    <P>This function does the following:
	    <UL>
	    <LI>Refreshes the data of the current series from the current data source</LI>
	    <LI>Updates all series labels </LI>
	    </UL>
	 */
	public void reload()
	{
		refreshData(view.getDataSource());
		reloadAllSeriesLabels();
	}

	/** Reset all point labels for the view.
	   
	    <P>Resets all point labels from the current data source, if it contains labels.
	    Otherwise the point labels are cleared.
	 */
	@SuppressWarnings("unchecked")
	public void reloadAllPointLabels()
	{
		if (view == null)
		{
			return;
		}
		
		ChartDataModel datasrc = view.getDataSource();
		if (datasrc == null || !(datasrc instanceof LabelledChartDataModel))
		{
			// Without a labelled source, point labels are cleared rather than left as they were.
			view.setPointLabels(new Vector());
			return;
		}
		String[] new_labels = ( (LabelledChartDataModel) datasrc).getPointLabels();
		Vector labels;
		if (new_labels == null)
		{
			labels = new Vector();
		}
		else
		{
			labels = new Vector(Arrays.asList(new_labels));
		}
		view.setPointLabels(labels);
	}

	/** Reload all series labels.
	   
	    <P>This function iterates through all current series and updates their labels
	    based on the current data source.
	 */
	public void reloadAllSeriesLabels()
	{
		if (view == null)
		{
			return;
		}
		
		ChartDataModel datasrc = view.getDataSource();
		if (datasrc == null || !(datasrc instanceof LabelledChartDataModel))
		{
			return;
		}
		String[] labels = ( (LabelledChartDataModel) datasrc).getSeriesLabels();
		if (labels == null)
		{
			return;
		}
		for (int i = 0; i < view.getNumSeries(); ++i)
		{
			// Series with no matching label keep their old one.
			if (i < labels.length)
			{
				ChartDataViewSeries s = view.getSeries(i);
				s.setLabel(labels[i]);
			}
		}
	}

	/** Reload the data source name.
	   
	    Sets the view name from the name of the current data source.
	 */
	public void reloadDataSourceName()
	{
		if (view == null)
		{
			return;
		}
		
		if (view.getDataSource() instanceof LabelledChartDataModel)
		{
			LabelledChartDataModel ds =
					(LabelledChartDataModel) view.getDataSource();
			view.setName(ds.getDataSourceName());
		}
	}

	/** Update a single point.
	   
	    Makes sure that the series still exists. If so, redraws the chart to reflect the
	    changes in the point.
	    
	    @param series The series of the point.
	    @param point The point.
	 */
	public void reloadPoint(int series, int point)
	{
		ChartDataModel datasrc = view.getDataSource();
		int num_series = datasrc == null? 0: datasrc.getNumSeries();
		// The bounds come from the data source's series count, not the view's; a valid index only
		// marks the view changed.
		if (datasrc == null || series < 0 || series >= num_series)
		{
			return;
		}

		// Redraw the chart
		view.setChanged(true);
	}

	/** Reload the label for a point
	    
	    Updates the label for a single point from the current data source.

	    @param point The number of the point whose label needs to be reloaded.
	 */
	public void reloadPointLabel(int point)
	{
		if (view == null)
		{
			return;
		}
		
		ChartDataModel datasrc = view.getDataSource();
		if (datasrc == null || !(datasrc instanceof LabelledChartDataModel))
		{
			return;
		}
		String[] labels = ( (LabelledChartDataModel) datasrc).getPointLabels();
		if (labels == null)
		{
			return;
		}
		// Negative indices are not checked here.
		if (point < labels.length)
		{
			view.setPointLabel(point, labels[point]);
		}
	}

	/** Update a single series.
	   
	    Makes sure that the series still exists. If so, redraws the chart to reflect the
	    changes in the series.
	    
	    @param series The series number to update.
	 */
	public void reloadSeries(int series)
	{
		ChartDataModel datasrc = view.getDataSource();
		int num_series = datasrc == null ? 0 : datasrc.getNumSeries();
		if (datasrc == null || series < 0 || series >= num_series)
		{
			return;
		}
		ChartDataViewSeries s = view.getSeries(series);
		s.setY(datasrc.getYSeries(series));
		// A series only gets its own x when the view has no shared x.
		if (view.getX() == null)
		{
			s.setX(datasrc.getXSeries(series));
		}

		// Redraw the chart

		view.setChanged(true);
	}

	/** Update a series label.

	    Change the series label to the new data from the current data source.

	    @param series The series to be relabeled.
	 */
	public void reloadSeriesLabel(int series)
	{
		if (view == null)
		{
			return;
		}
		
		ChartDataModel datasrc = view.getDataSource();
		if (datasrc == null || !(datasrc instanceof LabelledChartDataModel))
		{
			return;
		}
		String[] labels = ( (LabelledChartDataModel) datasrc).getSeriesLabels();
		if (labels == null)
		{
			return;
		}
		// Both the label array and the view must hold this index.
		if (series >= labels.length
				|| series >= view.getNumSeries())
		{
			return;
		}
		ChartDataViewSeries s = view.getSeries(series);
		s.setLabel(labels[series]);
	}

	/** Remove a series.
	   
	    Removes the specified series, if possible.
	    <P>If the current data source is <CODE>null</CODE>
	    or if the series does not exist, nothing happens.	   
	    @param series the series (0-based)
	 */
	public void removeSeries(int series)
	{
		ChartDataModel datasrc = view.getDataSource();
		if (datasrc == null)
		{
			return;
		}
		// Negative indices are not rejected here.
		if (series >= view.getNumSeries())
		{
			return;
		}
		
		view.removeSeries(series);
	}

	/** Reset the view from the current data source.
	   
	    Reloads the data, all point labels, all series labels and the data source
	    name from the current data source.
	 */
	public void reset()
	{
		// loadData runs first so the label reloads see the final series count.
		loadData(view.getDataSource());
		reloadAllPointLabels();
		reloadAllSeriesLabels();
		reloadDataSourceName();
	}
}
