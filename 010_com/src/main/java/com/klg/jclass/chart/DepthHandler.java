package com.klg.jclass.chart;

import java.awt.Point;

/** Change the depth of a chart.
	<P>
	You can change the depth of a chart containing bars by dragging
	in the chart area.
	<P>
	When in pie chart mode, the direction of drag is inverted because of the
	visual differences between depth on a pie chart and depth on a
	bar chart.
 */

@SuppressWarnings("serial")
class DepthHandler
	extends ActionHandler
{
	boolean doDepthChange = false;
	Point first = null;
	Point last = null;
	int orig_depth;
	boolean pieChart = false;

	void animate(int x, int y)
	{
		int new_depth;

		if (!doDepthChange)
		{
			return;
		}
		if (first == null)
		{
			return;
		}
		if (last == null)
		{
			last = new Point(x, y);
			return;
		}
		if (y == last.y
			&& x == last.x)
		{
			return;
		}
		// Depth follows the vertical distance from the drag start, not the last step, so moving
		// back restores the original depth.
		int delta = y - first.y;
		// Pie charts invert the direction because their depth looks opposite to bar depth.
		if (pieChart)
		{
			new_depth = orig_depth - delta;
		}
		else
		{
			new_depth = orig_depth + delta;
		}

		// Depth stays within 0 to 500.
		new_depth = (int) JCChartUtil.clamp(new_depth, 0.0, 500.0);
		last.x = x;
		last.y = y;
		if (new_depth != parent.getDepth())
		{
			parent.setDepth(new_depth);
		}
	}

	void end(int x, int y)
	{
		parent.setInAction(false);
		JCChart chart = getChart();
		if (chart != null)
		{
			chart.sendEvent(null);
		}
		if (parent.getFastAction())
		{
			// After a fast action, a full redraw is requested at the end.
			parent.setChanged(true, 2);
		}
	}

	void reanimate(int x, int y)
	{
	}

	void start(int x, int y)
	{
		parent.setInAction(true);
		first = new Point(x, y);
		last = null;
		// The null checks come after parent has already been used, so they only guard the chart
		// lookups.
		if (parent == null || getChart() == null
			|| getChart().getChartArea() == null)
		{
			return;
		}
		// Only charts that contain bars can have their depth dragged.
		boolean hasBar = getChart().getChartArea().getHasBar();
		if (hasBar == false)
		{
			doDepthChange = false;
		}
		else
		{
			doDepthChange = true;
		}
		orig_depth = parent.getDepth();
		JCChart chart = getChart();
		// chart type 11 is the pie chart
		pieChart = (chart.getDataView(0).getChartType() == 11);
	}

}
