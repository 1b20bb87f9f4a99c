package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtExpandableFrame;
import com.dlsc.djt.DjtSystem;

/**
 * Frame that represents a Gantt chart.
 * The frame includes a Gantt chart panel (<code>DjtGanttChart</code>), a toolbar (<code>DjtGanttToolBar</code>) and a status line (<code>DjtGanttStatusLine</code>).
 */
public class DjtGanttChartFrame extends DjtExpandableFrame {

	// Instance variables
	// ------------------

	// The Gantt chart in this frame
	private DjtGanttChart gc;

	// The Gantt toolbar of this frame
	private DjtGanttToolBar gtb;

	// The Gantt status line of this frame
	private DjtGanttStatusLine gsl;

	// Constructors
	// ------------

	/**
	 * Creates and initializes a frame whose title is "Localized: Gantt chart" (
	 * <code>DjtSystem.getString("GANTT_CHART")</code>).
	 */
	public DjtGanttChartFrame() {
		this(DjtSystem.getString("GANTT_CHART"), null, true);
	}

	/**
	 * Creates and initializes a frame whose title is "Localized: Gantt chart" (
	 * <code>DjtSystem.getString("GANTT_CHART")</code>).
	 */
	public DjtGanttChartFrame(DjtGanttChart gc) {
		this(DjtSystem.getString("GANTT_CHART"), gc, true);
	}

	/**
	 * Creates and initializes a frame and specifies whether the toolbar is
	 * visible. The title is "Localized: Gantt chart" (<code>DjtSystem.getString("GANTT_CHART")</code>).
	 */
	public DjtGanttChartFrame(DjtGanttChart gc, boolean visibleToolBar) {
		this(DjtSystem.getString("GANTT_CHART"), gc, visibleToolBar);
	}

	/**
	 * Creates and initializes a frame with the specified title.
	 */
	public DjtGanttChartFrame(String title) {
		this(title, null, true);
	}

	/**
	 * Creates and initializes a frame with the specified Gantt chart and the specified title.
	 */
	public DjtGanttChartFrame(String title, DjtGanttChart gc) {
		this(title, gc, true);

	}

	/**
	 * Creates and initializes a frame with the specified Gantt chart and the specified title.
	 * The status line will be visible.
	 */
	public DjtGanttChartFrame(String title, DjtGanttChart gc, boolean visibleToolBar) {
		this(title, gc, visibleToolBar, true);
	}

	/**
	 * Creates and initializes a frame with the specified Gantt chart and the specified title
	 * and specifies whether the toolbar and the status line are visible.
	 */
	public DjtGanttChartFrame(String title, DjtGanttChart gc, boolean visibleToolBar, boolean visibleStatusLine) {
		super(title);

		setupFrame(gc, visibleToolBar, visibleStatusLine);

	}

	/**
	 * Creates and initializes a frame with the specified title.
	 */
	public DjtGanttChartFrame(String title, boolean visibleToolBar) {
		this(title, null, visibleToolBar);

	}

	/**
	 * Returns the Gantt chart panel of this frame.
	 */
	public DjtGanttChart getGanttChart() {
		return gc;
	}

	/**
	 * Returns the status line of this frame.
	 */
	public DjtGanttStatusLine getGanttStatusLine() {
		return gsl;
	}

	/**
	 * Returns the Gantt toolbar of this frame.
	 */
	public DjtGanttToolBar getGanttToolBar() {
		return gtb;
	}

	/**
	 * Sets the Gantt chart of this frame and the Gantt toolbar.
	 */
	public void setGanttChart(DjtGanttChart gc) {
		setupFrame(gc, true, true);
	}

	/**
	 * Sets the Gantt chart of this frame and specifies whether the toolbar is
	 * visible.
	 */
	public void setGanttChart(DjtGanttChart gc, boolean visibleToolBar) {
		setupFrame(gc, visibleToolBar, true);
	}

	/**
	 * Sets the Gantt chart of this frame and specifies whether the toolbar
	 * and the status line are visible.
	 */
	public void setGanttChart(DjtGanttChart gc, boolean visibleToolBar, boolean visibleStatusLine) {
		setupFrame(gc, visibleToolBar, visibleStatusLine);
	}

	/**
	 * Setups this frame by
	 * creating its toolbar and making the specified Gantt chart visible. If <code>gc</code> == null then the main component of this frame will remain unchanged.
	 */
	private void setupFrame(DjtGanttChart gc, boolean visibleToolBar, boolean visibleStatusLine) {
		// Stored even when null, so getGanttChart() then returns null although the center keeps
		// the previous chart.
		this.gc = gc;

		// Create toolbar
		if (visibleToolBar) {
			// Each call builds a fresh toolbar; with visibleToolBar false the previous toolbar is
			// hidden and the gtb field is cleared.
			gtb = new DjtGanttToolBar(gc);
			setTop(gtb);
		} else if (gtb != null) {
			gtb.setVisible(false);
			gtb = null;
		}

		// Setup Gantt chart
		if (gc != null)
			setCenter(gc);


		if (visibleStatusLine) {
			// Setup status line
			gsl = new DjtGanttStatusLine();
			// Without a chart the status line is created but not attached to anything, yet
			// getGanttStatusLine() still returns it.
			if (gc != null) {
				gc.setStatusLine(gsl);
				// The status line goes into the chart's south region, not the frame, so it moves
				// along with the chart.
				gc.add("South", gsl);
			}
		}
	}

}
