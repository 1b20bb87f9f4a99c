/*
 * Lays out and paints bar charts, flat or 3-D, from the series of one data view. recalc measures
 * the axes and fills pts with one BarPoint per point and visible series, holding a front rectangle
 * and, in 3-D, top and side polygons. draw paints from pts and calls recalc itself when pts is
 * null. pick and unpick map between pixels and data indices through the same array. startEdit must
 * run before showEdit or endEdit, because it captures the drawing area and resets the rubber-band
 * corners that the other two share.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;

//-------------------------------------------------------------------------
// Description: Class to draw Bar (2-d and 3-d) charts
//-------------------------------------------------------------------------
class BarChartDraw
    extends ChartDraw
    implements Serializable
{


    public BarChartDraw()
    {
    }

    /**
     * Returns 1 or 2 for a horizontal category axis and 3 or 4 for a vertical one, choosing the
     * first of each pair when the value lies on the growing side of y0 with reversal taken into
     * account. For example, y=5 and y0=0 with no inversion or reversal gives 2. Callers in this
     * class pass 0 for y0.
     */
    protected int calcFillOrientation(double y, double y0, boolean inverted, boolean yReversed)
    {
	int orientation;
	if(inverted == false) {
	    if((yReversed == false && y >= y0) || (yReversed && y < y0))
		orientation = 2;
	    else
		orientation = 1;
	} else {
	    if((yReversed == false && y >= y0) || (yReversed && y < y0))
		orientation = 3;
	    else
		orientation = 4;
	}
	return orientation;
    }

    public void draw(Graphics g)
    {
	// Draw the graph using pts[][]

	if(firstLast == null)
	    return;

	Rectangle cb = g.getClipBounds();
	// if the area to be drawn in is empty, quit.
	if(cb.width == 0 || cb.height == 0)
	    return;

	// recalc is attempted lazily here, and any exception it throws is swallowed.
	if(pts == null) {
	    try {
		recalc();
		if(pts == null)
		    return;
	    } catch(Exception e) {}
	}

	// separate graphics context for the grid lines
	Graphics cg = g.create();

	// Grid lines are drawn into cg only when this returns true.
	boolean update_grid = gridLineStyle.updateGraphics(cg);
	boolean yGridPending;

	if(is_3d) {    // draws the scene from back to front

	    // the point and series order depends on the view direction
	    // and on whether the x axis is reversed
	    boolean reverseDraw;
	    // reverseDraw makes the loops run from the last point and series to the first, so nearer
	    // bars paint over farther ones. For example, delta_x=5 on an unreversed horizontal x axis
	    // gives false, so drawing starts at the first point; reversing the axis flips this.
	    if(inverted)
		reverseDraw = (delta_y > 0) ^ (x_reversed != 0);
	    else
		reverseDraw = (delta_x <= 0) ^ (x_reversed != 0);
	    int series, minser, maxser;
	    int pt, minpt, maxpt;
	    int step;
	    boolean drawYGridLine = false;
	    yGridPending = false;
	    minser = 0;
	    maxser = seriesList.size() - 1;

	    int pt_stop_cond;
	    int pt_incr;
	    int pt_grid_index;
	    if(reverseDraw) {
		pt_incr = -1;
		// Each stop flag is recomputed at the top of the body, before pt moves, so the body runs
		// once more after the flag turns 0. With minpt=2 and maxpt=4 going forward, pt takes 2, 3
		// and 4. The starting value of 1 only guards an empty range.
		pt_stop_cond = firstLast.y >= firstLast.x ? 1 : 0;
		// drawXAxisTroughGrid returns the updated index, which is threaded through the loop and
		// then handed to finalDrawAxisTroughGrid.
		pt_grid_index = xGridLineList.length - 1;
		minpt = firstLast.x;
		maxpt = firstLast.y;
	    } else {
		pt_incr = 1;
		pt_stop_cond = firstLast.y >= firstLast.x ? 1 : 0;
		pt_grid_index = 0;
		minpt = firstLast.x;
		maxpt = firstLast.y;
	    }

	    for(pt = reverseDraw ? maxpt : minpt; pt_stop_cond != 0; pt += pt_incr) {
		if(reverseDraw)
		    pt_stop_cond = (pt > minpt) ? 1 : 0;
		else
		    pt_stop_cond = (pt < maxpt) ? 1 : 0;

		int series_stop_cond;
		if(reverseDraw) {
		    step = -1;
		    series = maxser;
		    series_stop_cond = (series >= minser) ? 1 : 0;
		} else {
		    step = 1;
		    series = minser;
		    series_stop_cond = (series <= maxser) ? 1 : 0;
		}

		for(; series_stop_cond != 0; series += step) {
		    if(reverseDraw)
			series_stop_cond = (series > minser) ? 1 : 0;
		    else
			series_stop_cond = (series < maxser) ? 1 : 0;

		    BarPoint sp = null;
		    try {
			// Hidden series and bars outside the x range were never filled in recalc, so they read
			// as null here and are skipped.
			sp = pts[pt - firstLast.x][series];
		    } catch(ArrayIndexOutOfBoundsException e) {}

		    // Grid work is skipped while a fast action is in progress, matching the guard under
		    // which recalc fetched the grid data.
		    if(sp != null && (fastAction == false || inAction == false)) {
			// XAxis
			int begin_x = 0;
			int end_x = 0;
			if(inverted) {
			    begin_x = sp.front.y;
			    end_x = sp.front.y + sp.front.height;
			} else {
			    begin_x = sp.front.x;
			    end_x = sp.front.x + sp.front.width;
			}
			// Once a status of 1 or 2 marks the y grid as pending, it is not tried again. A status
			// of 2 also asks for the line to be finished right after the next bar that is drawn.
			if(yGridPending == false) {
			    int yStatus = tryDrawYAxisTroughGrid(g, delta_x, delta_y, yaxis,
								 begin_x, end_x);
			    if(yStatus == 1)
				yGridPending = true;
			    else if(yStatus == 2) {
				drawYGridLine = true;
				yGridPending = true;
			    }
			}
			// Grid line
			if(xaxis.gridVisible && update_grid)
			    pt_grid_index = drawXAxisTroughGrid(cg, delta_x, delta_y, xaxis, y_reversed,
								xAxisPos, begin_x, end_x, sp.y, yOrigin,
								xGridLineList, pt_grid_index, step,
								gridLineStyle);
		    }
			
		    if(sp != null && sp.x != holeValue && sp.y != holeValue) {
			ChartDataViewSeries series0 = (ChartDataViewSeries) seriesList.get(series);
			// watch out for transparent hole images
			if(series0.getStyle().getFillStyle().getPattern() != 12) {
			    // Only tops and sides are drawn here; front faces are painted afterwards in a
			    // separate pass, so they cover these faces.
			    draw_3dbar(g, pt, series, sp.top, sp.side, calcFillOrientation(sp.y, 0, inverted, yaxis.reversed), drawOutline);

			    // Y Grid line drawing, if necessary.
			    if(drawYGridLine) {
				finishDrawYAxisTroughGrid(g, delta_x, delta_y, yaxis, y_reversed, sp.y, yOrigin);
				drawYGridLine = false;
			    }
			}
		    }
		}
	    } // end for pt


	    // Passes on the grid index the loop left behind and whether the y grid line was ever
	    // started.
	    if((fastAction == false || inAction == false) && update_grid)
		finalDrawAxisTroughGrid(cg, xaxis, yaxis, reverseDraw ? 1 : 0, yGridPending, xGridLineList, pt_grid_index,
					pt_incr, gridLineStyle);
	}

	if(cg != null)
	    cg.dispose();

	// draw bars in non-cumulative (front-back) order
	for(int series = 0; series < seriesList.size(); series++) {
	    ChartDataViewSeries series0 = (ChartDataViewSeries) seriesList.get(series);
	    if(!series0.isVisible())
		continue;
	    JCChartStyle cs = series0.getStyle();

	    for(int pt = firstLast.x; pt <= firstLast.y; pt++) {
		BarPoint sp = null;
		try {
		    sp = pts[pt - firstLast.x][series];
		} catch(ArrayIndexOutOfBoundsException e) {}

		if(sp == null || sp.x == holeValue || sp.y == holeValue) // skip holes
		    continue;
		JCFillStyle fs = cs.getFillStyle();
		// The image fill receives sp.y >= 0 so it can tell bars above zero from bars below.
		if(fs.getImage() != null && fs.getPattern() == 12)
		    fs.fillImageRect(g, sp.front.x, sp.front.y, sp.front.width,
				     sp.front.height, sp.y >= 0, inverted);
		else {
		    // The orientation is set for this one rectangle and reset straight after filling it.
		    fs.updateFillOrientation(new Rectangle(sp.front.x, sp.front.y,
							   sp.front.width, sp.front.height),
					     calcFillOrientation(sp.y, 0, inverted, yaxis.reversed));
		    if(drawOutline)
			fs.fillOutlineRect(g, sp.front.x, sp.front.y, sp.front.width,
					   sp.front.height, outlineColor);
		    else
			fs.fillRect(g, sp.front.x, sp.front.y, sp.front.width,
				    sp.front.height);
		    fs.resetFillOrientation();
		}
	    }
	}
    }

    /**
     * Paints the top face with a highlight when viewed from above (delta_y <= 0) and with a shadow
     * otherwise. The side face gets a highlight when delta_x <= 0 and a shadow otherwise. Either
     * polygon may be null, and that face is then skipped.
     */
    void draw_3dbar(Graphics g, int pt, int series, Point top[], Point side[], int y_drop, boolean outline)
    {
	JCFillStyle f = ((ChartDataViewSeries) seriesList.get(series)).getStyle().getFillStyle();

	if(top != null) {
	    Polygon rp = JCChartUtil.pointsToPolygon(top);
	    f.updateFillOrientation(rp.getBounds(), y_drop);
	    // highlight top if viewed from above, shadow if it's viewed from below
	    if(delta_y <= 0)        // top is really top
		if(outline)
		    f.fillOutlinePolygonHighlight(g, rp, outlineColor);
		else
		    f.fillPolygonHighlight(g, rp);
	    else        // top is really bottom
		if(outline)
		    f.fillOutlinePolygonShadow(g, rp, outlineColor);
		else
		    f.fillPolygonShadow(g, rp);
	    f.resetFillOrientation();
	}

	if(side != null) {
	    Polygon rp2 = JCChartUtil.pointsToPolygon(side);
	    f.updateFillOrientation(rp2.getBounds(), y_drop);
	    // shadow side if viewed from the right, highlight if viewed form the left
	    if(delta_x <= 0)        // right side is really right side
		if(outline)
		    f.fillOutlinePolygonHighlight(g, rp2, outlineColor);
		else
		    f.fillPolygonHighlight(g, rp2);
	    else        // right side is really left side
		if(outline)
		    f.fillOutlinePolygonShadow(g, rp2, outlineColor);
		else

		    f.fillPolygonShadow(g, rp2);
	    f.resetFillOrientation();
	}
    }

    /**
     * Returns the drop position in pixels relative to the drawing area along the value axis, or -1
     * for a foreign view. For example, r.y=20 and y=120 give 100 when the x axis is horizontal. r
     * comes from startEdit.
     */
    int endEdit(JCDataIndex loc, int x, int y)
    {
	// allows user to drag / drop a point from one point to another.
	if(loc == null || loc.dataView != dataObject)
	    return -1;

	chartArea.drawRubberBand(end, start);
	return editInverted ? x - r.x : y - r.y;
    }

    /**
     * Converts p into drawing-area pixels, then searches the 3-D top and side faces followed by
     * every front rectangle. row is the series and col is the point.
     */
    JCDataIndex pick(Point p, int tolerance)
    {
	int i, j;
	Rectangle da = chartArea.getDrawingArea();
	Point pp1 = new Point(p.x - da.x, p.y - da.y);
	int row = -1, col = -1;
	int min_dist = Integer.MAX_VALUE;
	JCDataIndex loc = null;

	if(firstLast == null || pts == null)
	    return null;

	if(delta_x != 0 || delta_y != 0) {
	    // check 3d bars first, front overrides top or side
	    // determine drawing order depending on x axis reversal
	    // and view direction
	    boolean reverseDraw;
	    // Uses the same reverseDraw rule as draw, so faces are visited in painting order.
	    if(inverted)
		reverseDraw = (delta_y > 0) ^ (x_reversed != 0);
	    else
		reverseDraw = (delta_x <= 0) ^ (x_reversed != 0);
	    int maxser, minser;
	    int seriesStep;
	    int maxpt, minpt;
	    int step;
	    int series_stop_cond;
	    int pt_stop_cond;

	    minser = 0;
	    maxser = seriesList.size() - 1;

	    if(reverseDraw) {
		step = -1;
		maxpt = firstLast.y;
		minpt = firstLast.x;
		pt_stop_cond = (maxpt >= minpt) ? 1 : 0;

	    } else {
		step = 1;
		maxpt = firstLast.y;
		minpt = firstLast.x;
		pt_stop_cond = (maxpt >= minpt) ? 1 : 0;
	    }

	    for(j = reverseDraw ? maxpt : minpt; pt_stop_cond != 0; j += step) {
		if(reverseDraw)
		    pt_stop_cond = (j > minpt) ? 1 : 0;
		else
		    pt_stop_cond = (j < maxpt) ? 1 : 0;

		if(reverseDraw) {
		    seriesStep = -1;
		    i = maxser;
		    series_stop_cond = (i >= minser) ? 1 : 0;
		} else {
		    seriesStep = 1;
		    i = minser;
		    series_stop_cond = (i <= maxser) ? 1 : 0;
		}

		for(; series_stop_cond != 0; i += seriesStep) {
		    if(reverseDraw)
			series_stop_cond = (i > minser) ? 1 : 0;
		    else
			series_stop_cond = (i < maxser) ? 1 : 0;

		    BarPoint sp = null;
		    try {
			sp = pts[j - firstLast.x][i];
		    } catch(ArrayIndexOutOfBoundsException e) {}
		    if(sp == null)
			continue;
		    // check for min_dist against either front or top/side rect
		    int tdist = JCChartUtil.distanceTo3dPolygon(pp1.x, pp1.y, sp.top, inverted, tolerance);
		    int sdist = JCChartUtil.distanceTo3dPolygon(pp1.x, pp1.y, sp.side, inverted, tolerance);
		    // Comparisons use <=, so on a tie the bar visited later wins, which is the one painted
		    // later. min_dist takes the smaller of the two face distances.
		    if(tdist <= min_dist || sdist <= min_dist) {
			row = i;
			col = j;
			min_dist = Math.min(sdist, tdist);
		    }
		}
	    }
	}

	// check drawing order non-cumulative
	for(i = firstLast.x; i <= firstLast.y; i++)
	    if(pts[i - firstLast.x] != null)
		for(j = 0; j < pts[i - firstLast.x].length; j++) {
		    // Fronts are checked in the same series order as draw's front pass. Ties go to the
		    // later series, which is painted on top.
		    if(((ChartDataViewSeries) seriesList.get(j)).isVisible() == false)
			continue;
		    BarPoint sp = null;
		    try {
			sp = pts[i - firstLast.x][j];
		    } catch(ArrayIndexOutOfBoundsException e) {}
		    if(sp == null || sp.x == holeValue || sp.y == holeValue)
			continue;
		    int fdist = Integer.MAX_VALUE;;
		    if(sp.front != null) {
			fdist = JCChartUtil.distanceToFrontRect(pp1.x, pp1.y, sp.front.x,
								sp.front.y, sp.front.width,
								sp.front.height, inverted, tolerance);
			if(fdist <= min_dist) {
			    row = j;
			    col = i;
			    min_dist = fdist;
			}
		    }
		}

	// If nothing was recorded, row and col stay -1 and null is returned.
	if(row >= 0 && col >= 0) {
	    loc = new JCDataIndex(col, (ChartDataViewSeries) seriesList.get(row), row);
	    loc.distance = min_dist;
	}
	return loc;
    }

    public void recalc()
    {
	super.recalc();

	JCBarChartFormat cf = ((JCBarChartFormat)dataObject.getChartFormat());
	// A missing format or a zero cluster width clears pts. draw then tries recalc again and quits.
	if(cf == null || cf.clusterWidth == 0) {
	    pts = null;
	    return;
	}
	delta_x = chartArea.getDeltaX();
	delta_y = chartArea.getDeltaY();
	is_3d = (delta_x != 0 || delta_y != 0);

	// don't allow cluster overlap for 3-D bars
	int clusterOverlap = cf.clusterOverlap;
	// Cluster overlap is limited to 0 in 3-D.
	if(is_3d && clusterOverlap > 0) clusterOverlap = 0;

	MinMax xl = new MinMax(dataObject.getXLimits().min, dataObject.getXLimits().max);
	MinMax yl = new MinMax(dataObject.getYLimits().min, dataObject.getYLimits().max);

	dataObject.getDataBounds(xl, yl);

	xaxis = dataObject.getXAxis();
	yaxis = dataObject.getYAxis();

	double step = xaxis.step;
	// div is the cluster width measured in bar widths. With 3 visible series and overlap 0, div=3;
	// with step 1 and clusterWidth 60, bar_base=0.2, dd=0.3 and ddd=0.2. The bars then start at
	// x-0.3, x-0.1 and x+0.1. With overlap 50, div=2, bar_base=0.3, ddd=0.15, and the bars start
	// at x-0.3, x-0.15 and x.
	double div = 1.0 + (1.0 - clusterOverlap / 100.0) * (numActiveDataSeries - 1.0);
	bar_base = (step * cf.clusterWidth / (div * 100.0));
	// widen the x axis limits by half a cluster on each side
	double dd = (div * bar_base) / 2.0;
	double ddd = (1.0 - clusterOverlap / 100.0) * bar_base;
	inverted = xaxis.vertical;
	// The x limits are widened by half a cluster, so the outer bars of the end clusters fit inside
	// the axis.
	xl.min -= dd;
	xl.max += dd;
	xaxis.setLimits(xl);
	xaxis.calcTransformation();
	xaxis.layoutAnnotations();
	xaxis.checkAnnotations();

	// The y limits always include the origin, because bars are drawn from the origin.
	yl.min = JCChartUtil.min(yaxis.origin.value, yl.min);
	yl.max = JCChartUtil.max(yaxis.origin.value, yl.max);
	yaxis.setLimits(yl);
	yaxis.calcTransformation();

	MinMax xdl = xaxis.dataLimits;
	MinMax ydl = yaxis.dataLimits;
	// Outlines are drawn only when one bar spans more than 3 pixels.
	drawOutline = Math.abs(xaxis.toPixel(xaxis.min.value + bar_base, drawFront) -
			       xaxis.toPixel(xaxis.min.value, drawFront)) > 3;

	// When the chart is inverted, the y axis runs horizontally and supplies the horizontal extent.
	int size_x = inverted ? yaxis.getWidth() : xaxis.getHeight();
	int size_y = inverted ? xaxis.getWidth() : yaxis.getHeight();
	left = inverted ? yaxis.getLeft() : xaxis.getLeft();
	right = left + size_x - 1;
	top = inverted ? xaxis.getTop() : yaxis.getTop();
	bottom = top + size_y - 1;

	firstLast = dataObject.getFirstLast();
	if(firstLast == null) return;

	// Adjust size of pts array.
	seriesList = dataObject.getSeries();
	int no_of_series = seriesList.size();
	dataObject.getVisibleDataSeries();
	int i, j;
	// pts is indexed by point first, then by series
	outlineColor = dataObject.getOutlineColor();
	holeValue = dataObject.getHoleValue();
	// Holds one row per point in the firstLast range. Entries for hidden series or skipped bars
	// stay null.
	pts = new BarPoint[firstLast.y - firstLast.x + 1][no_of_series];

	yOrigin = yaxis.origin.value;
	// yOrigPixel is the pixel of the bar baseline, from which bar lengths are measured.
	int yOrigPixel = yaxis.toPixel(yOrigin, drawFront);

	x_reversed = xaxis.reversed ? 1 : 0;
	y_reversed = yaxis.reversed ? 1 : 0;
	boolean reverseDraw;
	if(inverted)
	    reverseDraw = (delta_y > 0) ^ (x_reversed != 0);
	else
	    reverseDraw = (delta_x <= 0) ^ (x_reversed != 0);

	fastAction = chartArea.getFastAction();
	inAction = chartArea.getInAction();

	// fastaction prevention  -------------------------
	if(fastAction == false || inAction == false) {
	    xAxisPos = xaxis.getRealPlacementLocation();
	    xGridLineList = xaxis.getGridLineList();
	    if(xGridLineList == null)
		xGridLineList = new double[0];

	    gridLineStyle = xaxis.getGridStyle().getLineStyle();
	}
	// --------------------------------------------------------

	int a = 1;
	for(i = firstLast.x; i <= firstLast.y; i++) { // x axis of data
	    int visible_series = 0;
	    for(j = 0; j < seriesList.size(); j++) { // series
		BarPoint sp[] = pts[i - firstLast.x];
		ChartDataViewSeries ps = (ChartDataViewSeries) seriesList.get(j);
		if(!ps.isVisible())
		    continue;
		double x = ps.getX(i);
		// left edge of this bar within its cluster
		double x_1 = x - dd + visible_series * ddd;
		visible_series++;
		double x_2 = x_1 + bar_base;
		// skip bars lying entirely outside the x axis range
		if(x_1 < xaxis.min.value && x_2 < xaxis.min.value ||
		   x_1 > xaxis.max.value && x_2 > xaxis.max.value)

		    continue;
		sp[j] = new BarPoint();

		sp[j].x = x_1;
		// A bar wholly outside the data limits is marked as a hole, so both draw passes and unpick
		// treat it as one.
		if(xdl != null && (x_2 <= xdl.min || x_1 >= xdl.max))
		    sp[j].x = holeValue;

		double y = ps.getY(i);
		if(y == holeValue)
		    sp[j].y = holeValue;
		else
		    sp[j].y = y;

		sp[j].front = null;
		sp[j].top = null;
		sp[j].side = null;

		int front_x_pix = 0, front_y_pix = 0, front_w_pix = 0, front_h_pix = 0;
		// When inverted, the value runs along pixel x and the category runs along pixel y.
		if(inverted) {
		    int y_pix = yaxis.toPixel(sp[j].y, drawFront);
		    int x_pix = xaxis.toPixel(sp[j].x, drawFront);
		    int base_pix = xaxis.toPixel(sp[j].x + bar_base, drawFront);
		    front_y_pix = x_pix;
		    front_h_pix = x_pix - base_pix;
		    front_x_pix = y_pix;
		    // Widths and heights here may be negative for bars on the far side of the origin; they
		    // are normalised further down.
		    front_w_pix = y_pix - yOrigPixel;
		} else {
		    int x_pix = xaxis.toPixel(sp[j].x, drawFront);
		    int y_pix = yaxis.toPixel(sp[j].y, drawFront);
		    int base_pix = xaxis.toPixel(sp[j].x + bar_base, drawFront);
		    front_x_pix = x_pix;
		    front_w_pix = base_pix - x_pix;
		    front_y_pix = y_pix;
		    front_h_pix = yOrigPixel - y_pix;
		}

		Rectangle front_bar = null;
		// calculate the top and side rects
		if(is_3d && (sp[j].x != holeValue && sp[j].y != holeValue)) {
		    Point top[] = new Point[4];
		    Point side[] = new Point[4];
		    top[0] = new Point(0, 0);
		    top[1] = new Point(delta_x, delta_y);
		    top[2] = new Point(0, 0);
		    top[3] = new Point(-delta_x, -delta_y);

		    side[0] = new Point(0, 0);
		    side[1] = new Point(delta_x, delta_y);
		    side[2] = new Point(0, 0);
		    side[3] = new Point(-delta_x, -delta_y);

		    if(inverted) {
			if(front_w_pix >= 0)
			    side[0].x = delta_x > 0 ? front_x_pix : yOrigPixel;
			else {    // 0 origin
			    side[0].x = delta_x > 0 ? yOrigPixel : front_x_pix;
			}
			int top_y = reverseDraw ? front_y_pix :
			    front_y_pix -
			    front_h_pix;
			top[0].x = front_x_pix - front_w_pix;
			top[0].y = top_y;
			top[2].x = front_w_pix;

			side[0].y = front_y_pix - front_h_pix;
			side[2].y = front_h_pix;
			sp[j].top = top;
			sp[j].side = side;
		    } else {
			// The top face starts at the value end of a positive bar when seen from above, and at
			// the origin otherwise; negative bars swap these choices.
			if(front_h_pix >= 0)
			    top[0].y = delta_y <= 0 ? front_y_pix : yOrigPixel;
			else
			    top[0].y = delta_y <= 0 ? yOrigPixel : front_y_pix;

			// The side face sits on the bar's leading edge when reverseDraw is set, and on its
			// trailing edge otherwise.
			int side_x = reverseDraw ? front_x_pix :
			    front_x_pix + front_w_pix;
			side[0].x = side_x;
			side[0].y = front_y_pix + front_h_pix;
			side[2].y = -front_h_pix;
			top[0].x = front_x_pix;
			top[2].x = front_w_pix;

			sp[j].top = top;
			sp[j].side = side;
		    }
		}

		// The inverted front is rebuilt from the origin. Since x_pix - (x_pix - base_pix) equals
		// base_pix, front_y_pix becomes base_pix.
		if(inverted) {
		    front_x_pix = yOrigPixel;    // 0 origin
		    int x_pix = xaxis.toPixel(sp[j].x, drawFront);
		    int y_pix = yaxis.toPixel(sp[j].y, drawFront);
		    int base_pix = xaxis.toPixel(sp[j].x + bar_base, drawFront);
		    front_y_pix = x_pix - (x_pix - base_pix);
		    front_h_pix = x_pix - base_pix;
		    front_w_pix = y_pix - front_x_pix;
		}
		// A negative size is flipped and the corner moved back by it. For example, x=100 and w=-30
		// become x=70 and w=30.
		if(front_w_pix < 0) {
		    front_w_pix = -front_w_pix;
		    front_x_pix = front_x_pix - front_w_pix;
		}
		if(front_h_pix < 0) {
		    front_h_pix = -front_h_pix;
		    front_y_pix = front_y_pix - front_h_pix;
		}

		// The bar is kept at least 1 pixel thick across the category axis, so very narrow bars
		// still appear.
		if(inverted)
		    front_h_pix = Math.max(1, front_h_pix);
		else
		    front_w_pix = Math.max(1, front_w_pix);
		// create front_bar based on new calculated values
		front_bar = new Rectangle(front_x_pix, front_y_pix, front_w_pix, front_h_pix);
		sp[j].front = front_bar;
	    }
	}
    }

    /**
     * Draws a rubber band across the picked bar's width that runs from its front edge to the
     * pointer along the value axis. Coordinates are shifted by r from drawing-area pixels to
     * chart-area pixels.
     */
    void showEdit(JCDataIndex loc, int x, int y)
    {
	// give user some kind of feedback when in "drag-n-drop" mode:
	// a rubber band around the bar, extended to the current position
	if(loc == null || loc.dataView != dataObject)
	    return;

	BarPoint sp = null;
	try {
	    // pts columns are looked up by the series' drawing order.
	    sp = pts[loc.point - firstLast.x][loc.series.getDrawingOrder()];
	} catch(ArrayIndexOutOfBoundsException e) {}

	if(sp == null)
	    return;
	// erase the previous
	if(start != null && end != null)
	    chartArea.drawRubberBand(end, start);
	else {    // 1st time through
	    start = new Point(0, 0);
	    end = new Point(0, 0);
	}

	if(editInverted) {
	    start.x = x;
	    start.y = sp.front.y + r.y;
	    end.x = sp.front.x + r.x;
	    end.y = sp.front.y + r.y + sp.front.height;
	} else {
	    start.x = sp.front.x + r.x;
	    start.y = y;
	    end.x = sp.front.x + r.x + sp.front.width;
	    end.y = sp.front.height + sp.front.y + r.y;
	}
	chartArea.drawRubberBand(end, start);
    }

    /**
     * Must precede showEdit and endEdit. Nulling start and end makes the first showEdit skip its
     * redraw of an old band.
     */
    void startEdit(JCDataIndex loc)
    {
	r = chartArea.getDrawingArea();
	editInverted = loc.dataView.getXAxis().vertical;
	end = null;
	start = null;
    }

    /**
     * unpick returns the pixel at the value end of the bar,
     * centred across the bar's width
     */
    Point unpick(int pt, int series)
    {
	BarPoint sp = null;
	try {
	    // A point or series outside pts gives null rather than an exception.
	    sp = pts[pt - firstLast.x][series];
	} catch(ArrayIndexOutOfBoundsException e) {
	    return null;
	}

	if(sp == null)
	    return null;

	double y = sp.y;
	double x = sp.x;
	int ix = -1, iy = -1;
	// Returns the pixel at the bar's value end, centred on its width. For example, front.x=40 and
	// width=20 give ix=50. Holes return null.
	if(y != holeValue && x != holeValue) {
	    if(inverted) {
		ix = yaxis.toPixel(y, drawFront);
		iy = sp.front.y + (sp.front.height / 2);
	    } else {
		iy = yaxis.toPixel(y, drawFront);
		ix = sp.front.x + (sp.front.width / 2);
	    }
	    return new Point(ix, iy);
	} else
	    return null;

    }

    // Variables
    public static final int SIDE_0 = 0x01;
    public static final int SIDE_1 = 0x02;
    public static final int SIDE_2 = 0x04;
    public static final int SIDE_3 = 0x08;
    public static final int OUTLINE_SENSITIVITY = 3;

    /**
     * x is the first point index and y the last one, inclusive. Point index minus x gives the pts
     * row.
     */
    Point firstLast = null;
    Color outlineColor = Color.black;
    /**
     * Holds 1 when the x axis is reversed and 0 otherwise.
     */
    int x_reversed = 0;
    int y_reversed = 0;
    /**
     * The 3-D depth offsets in pixels; both being zero means a flat chart.
     */
    int delta_x = 0;
    int delta_y = 0;
    double xAxisPos = Double.MAX_VALUE;
    double xGridLineList[] = null;
    JCLineStyle gridLineStyle = null;
    boolean fastAction = false;
    boolean inAction = false;
    double yOrigin = 0.0;
    /**
     * Transient, so it is not serialized; draw rebuilds it through recalc when it is null.
     */
    transient BarPoint pts[][] = null;
    /**
     * The width of one bar in x data units.
     */
    double bar_base;
    /**
     * top, bottom, left and right are the pixel bounds of the plot area, inclusive.
     */
    int top;
    int bottom;
    int left;
    int right;
    boolean is_3d = false;
    boolean drawOutline = true;
    /**
     * The drawing area captured by startEdit for edit coordinate shifts.
     */
    Rectangle r = null;
    boolean editInverted = false;
    /**
     * The corners of the rubber band currently drawn by showEdit.
     */
    Point start = null;
    Point end = null;
}
