/*
 * Positions the legend, header, footer and chart area of a JCChart inside its drawing area, and
 * reports a preferred size for it. layoutContainer first takes each component's preferred size
 * (the chart area's current size) and current location, then replaces any field whose layout hint
 * is not Integer.MAX_VALUE. Unhinted fields get defaults: the legend by its anchor bits, the
 * header at top centre and the footer at bottom centre. The chart area fills the largest rectangle
 * left free by the visible other components, less margins. Header and footer are then centred over
 * the chart area, and every component gets its final bounds.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.swing.JCRectUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JComponent;

/** Manages the layout for a chart.
    <P>
    Positions the header, footer, legend and chart area of a chart.
    Layout hints set on the chart take precedence over the default positions.
    See {@link com.klg.jclass.chart.JCChart}.
 */

@SuppressWarnings({"deprecation","serial"})
public
class DefaultChartLayout
	implements LayoutManager, Serializable
{
	// Gap in pixels added after the header, footer and legend when preferredLayoutSize sums their
	// sizes.
	private int offset = 5;

	/** Horizontal outer spacing in the drawing area. */
	private int outerSpacingWidth = 0;

	/** Vertical outer spacing in the drawing area. */
	private int outerSpacingHeight = 0;

	/**
	 * Add Component.
	 * Does nothing.
	 * @param name The name of the component.
	 * @param comp The component to add.
	 */
	public void addLayoutComponent(String name, Component comp)
	{
	}

	/**
	 * Lay out the container.
	 * @param target the container to lay out.
	 */
	public void layoutContainer(Container target)
	{
		// Only a JCChart supplies the four components and hints this method needs, so any other
		// container is left untouched.
		if (!(target instanceof JCChart))
		{
			return;
		}
		JCChart chart = (JCChart) target;

		// Everything below is computed in a drawing area whose origin is (0,0); the insets are
		// added back only in the final setBounds calls.
		Dimension drawingArea = new Dimension();
		drawingArea.width = chart.getDrawingAreaWidth();
		drawingArea.height = chart.getDrawingAreaHeight();
		Insets insets = target.getInsets();

		JComponent header = chart.getHeader();
		JComponent footer = chart.getFooter();
		JCChartArea chartArea = chart.getChartArea();
		JCLegend legend = chart.getLegend();

		// Retrieve the layout hints
		Rectangle chartArea_layout = chart.getLayoutHints(chartArea);
		// In every hint rectangle, a field equal to Integer.MAX_VALUE means no hint for that
		// field.
		Rectangle legend_layout = chart.getLayoutHints(legend);
		Rectangle header_layout = chart.getLayoutHints(header);
		Rectangle footer_layout = chart.getLayoutHints(footer);

		// Header, footer and legend start from their preferred sizes. The chart area starts from
		// its current size, which the free-space pass below replaces whenever any of its four
		// hints is missing.
		Dimension header_dim = header.getPreferredSize();
		Dimension footer_dim = footer.getPreferredSize();
		Dimension legend_dim = legend.getPreferredSize();
		Dimension chartArea_dim = chartArea.getSize();

		// Current locations are only starting values: each is replaced by a hint or by a default
		// position further down.
		Point chartArea_loc = chartArea.getLocation();
		Point legend_loc = legend.getLocation();
		Point header_loc = header.getLocation();
		Point footer_loc = footer.getLocation();

		// Legend positioning hints
		if (legend_layout.x != Integer.MAX_VALUE)
		{
			// A hinted field overrides the start value outright; unhinted fields keep it until the
			// default pass below.
			legend_loc.x = legend_layout.x;
		}
		if (legend_layout.y != Integer.MAX_VALUE)
		{
			legend_loc.y = legend_layout.y;
		}
		if (legend_layout.width != Integer.MAX_VALUE)
		{
			legend_dim.width = legend_layout.width;
		}
		if (legend_layout.height != Integer.MAX_VALUE)
		{
			legend_dim.height = legend_layout.height;
		}

		// ChartArea positioning hints
		if (chartArea_layout.x != Integer.MAX_VALUE)
		{
			chartArea_loc.x = chartArea_layout.x;
		}
		if (chartArea_layout.y != Integer.MAX_VALUE)
		{
			chartArea_loc.y = chartArea_layout.y;
		}
		if (chartArea_layout.width != Integer.MAX_VALUE)
		{
			chartArea_dim.width = chartArea_layout.width;
		}
		if (chartArea_layout.height != Integer.MAX_VALUE)
		{
			chartArea_dim.height = chartArea_layout.height;
		}

		// Header positioning hints
		if (header_layout.x != Integer.MAX_VALUE)
		{
			header_loc.x = header_layout.x;
		}
		if (header_layout.y != Integer.MAX_VALUE)
		{
			header_loc.y = header_layout.y;
		}
		if (header_layout.width != Integer.MAX_VALUE)
		{
			header_dim.width = header_layout.width;
		}
		if (header_layout.height != Integer.MAX_VALUE)
		{
			header_dim.height = header_layout.height;
		}

		// Footer positioning hints
		if (footer_layout.x != Integer.MAX_VALUE)
		{
			footer_loc.x = footer_layout.x;
		}
		if (footer_layout.y != Integer.MAX_VALUE)
		{
			footer_loc.y = footer_layout.y;
		}
		if (footer_layout.width != Integer.MAX_VALUE)
		{
			footer_dim.width = footer_layout.width;
		}
		if (footer_layout.height != Integer.MAX_VALUE)
		{
			footer_dim.height = footer_layout.height;
		}

		// adjust for insets
		chartArea_loc.x -= insets.left;
		// Hint and current locations are in container coordinates, so the insets are subtracted
		// here to match the drawing-area origin used below.
		chartArea_loc.y -= insets.top;
		legend_loc.x -= insets.left;
		legend_loc.y -= insets.top;
		header_loc.x -= insets.left;
		header_loc.y -= insets.top;
		footer_loc.x -= insets.left;
		footer_loc.y -= insets.top;

		// Begin main layout

		outerSpacingWidth = drawingArea.width / 30;
		// Outer margins are one thirtieth of the drawing area, e.g. a 600x400 area gives 20 pixels
		// horizontally and 13 vertically.
		outerSpacingHeight = drawingArea.height / 30;
		// The overall rectangle is anchored at (0,0) because the insets were already removed from
		// every location.
		Rectangle overallRect = new Rectangle(0, 0, drawingArea.width, drawingArea.height);

		// legend's default position
		int pos = legend.getAnchor();

		// A default legend y is computed only when there is no y hint; a hinted y is used as is
		// and is not clamped.
		if (legend_layout.y == Integer.MAX_VALUE)
		{
			// The bits masked by 240 pick the vertical placement: 16 places the legend near the
			// top, 32 near the bottom, and any other value centres it vertically.
			switch (pos & 240)
			{
				case 16:
				{
					switch (pos & 15)
					{
						// With low bits 1 or 2 the legend sits at the top margin even when a
						// header is shown; with any other low value it is placed below the header.
						case 1:
						case 2:
						 {
							legend_loc.y = overallRect.y + outerSpacingHeight;
						}
						break;
						default:
						 {
							if (header.isVisible())
							{
								// Below a visible header, with one margin above the header and one
								// between the two, e.g. 13 + 13 + 30 = 56 for a 30-pixel header.
								legend_loc.y = overallRect.y + 2 * outerSpacingHeight
										   + header_dim.height;
							}
							else
							{
								legend_loc.y = overallRect.y + outerSpacingHeight;
							}
						}

					}
				}
				break;
				case 32:
				 {
					switch (pos & 15)
					{
						case 1:
						case 2:
						 {
							// A bottom legend with low bits 1 or 2 ends one margin above the
							// bottom edge and ignores the footer.
							legend_loc.y = overallRect.y + overallRect.height
									   - outerSpacingHeight - legend_dim.height;
						}
						break;
						default:
						 {
							if (footer.isVisible())
							{
								// Otherwise, when the footer is visible the legend is stacked
								// above it, with two margins counted in total.
								legend_loc.y = overallRect.y + overallRect.height
										   - 2 * outerSpacingHeight
										   - (legend_dim.height + footer_dim.height);
							}
							else
							{
								legend_loc.y = overallRect.y + overallRect.height
										   - outerSpacingHeight - legend_dim.height;
							}
						}

					}
				}
				break;
				default:
				 {
					// Any other vertical value centres the legend, e.g. (400 - 100) / 2 = 150.
					legend_loc.y = (overallRect.height
								 - legend_dim.height) / 2;
				}
			}
			// Keeps the default y within 0 to the area height; a legend taller than the space left
			// can still extend past the bottom.
			legend_loc.y = JCChartUtil.clamp(legend_loc.y, 0, overallRect.height);
		} // end legend y position
		if (legend_layout.x == Integer.MAX_VALUE)
		{
			// The low four bits pick the horizontal side: 1 puts the legend against the right
			// margin, 2 against the left margin, and any other value centres it.
			switch (pos & 15)
			{
				case 1:
				 {
					legend_loc.x = overallRect.x + overallRect.width - outerSpacingWidth
							   - legend_dim.width;
				}
				break;
				case 2:
				 {
					legend_loc.x = overallRect.x + outerSpacingWidth;
				}
				break;
				default:
				 {
					legend_loc.x = (overallRect.width
								 - legend_dim.width) / 2;
				}

			}
			legend_loc.x = JCChartUtil.clamp(legend_loc.x, 0, overallRect.width);
		}

		// position for header
		Rectangle header_rect = new Rectangle(header_loc,
											  header_dim);
		if (header_layout.x == Integer.MAX_VALUE)
		{
			// The header is centred in the whole area for now, so its rectangle can be removed
			// from the free space; it is recentred over the chart area after that area is known.
			header_rect.x = (overallRect.width - header_rect.width) / 2;
			header_rect.x = JCChartUtil.clamp(header_rect.x, 0,
											  overallRect.width);
		}
		if (header_layout.y == Integer.MAX_VALUE)
		{
			header_rect.y = overallRect.y + outerSpacingHeight;
			header_rect.y = JCChartUtil.clamp(header_rect.y, 0,
											  overallRect.height);
		}

		// position for footer
		Rectangle footer_rect = new Rectangle(footer_loc,
											  footer_dim);
		if (footer_layout.x == Integer.MAX_VALUE)
		{
			footer_rect.x = (overallRect.width - footer_rect.width) / 2;
			footer_rect.x = JCChartUtil.clamp(footer_rect.x, 0,
											  overallRect.width);
		}
		if (footer_layout.y == Integer.MAX_VALUE)
		{
			// The default footer sits one margin above the bottom edge, e.g. 400 - 20 - 13 = 367.
			footer_rect.y = overallRect.y + overallRect.height - footer_rect.height
					   - outerSpacingHeight;
			footer_rect.y = JCChartUtil.clamp(footer_rect.y, 0,
											  overallRect.height);
		}

		// Saves the chart area's hinted location and size before the free-space pass overwrites
		// chartArea_loc and chartArea_dim.
		Rectangle chartArea_hint_rect = new Rectangle(chartArea_loc, chartArea_dim);

		// positioning for chart area
		if (chartArea_layout.x == Integer.MAX_VALUE
			|| chartArea_layout.y == Integer.MAX_VALUE
			|| chartArea_layout.width == Integer.MAX_VALUE
			|| chartArea_layout.height == Integer.MAX_VALUE)
		{
			// The free space is computed only when at least one chart area hint is missing; with
			// all four hints set, the hint rectangle is used directly.
			Vector rectList = new Vector();
			// The region list starts as the whole drawing area; each rlRemove call below cuts a
			// visible component's rectangle out of it.
			JCRectUtil.rlInit(overallRect, rectList);

			if (legend.isVisible())
			{
				Rectangle rect1 = new Rectangle(legend_loc, legend_dim);
				JCRectUtil.rlRemove(rect1, rectList, rectList);
			}
			if (header.isVisible())
			{
				Rectangle rect1 = new Rectangle(header_rect.x, header_rect.y,
												header_rect.width, header_rect.height);
				// without an x hint, the header spans the whole drawing area width
				if (header_layout.x == Integer.MAX_VALUE)
				{
					rect1.x = 0;
					rect1.width = overallRect.width;
				}
				JCRectUtil.rlRemove(rect1, rectList, rectList);
			}

			if (footer.isVisible())
			{
				Rectangle rect1 = new Rectangle(footer_rect.x, footer_rect.y,
												footer_rect.width, footer_rect.height);
				// without an x hint, the footer spans the whole drawing area width
				if (footer_layout.x == Integer.MAX_VALUE)
				{
					rect1.x = 0;
					rect1.width = overallRect.width;
				}
				JCRectUtil.rlRemove(rect1, rectList, rectList);
			}

			Rectangle largest;
			if (rectList.size() > 0)
			{
				// The chart area gets the largest rectangle left; if nothing is left, it becomes
				// an empty rectangle at the origin.
				largest = JCRectUtil.largestRect(rectList);
			}
			else
			{
				largest = new Rectangle(0, 0, 0, 0);
			}
			// For sides that face another component rather than the drawing-area edge, the gap is
			// one fortieth of the free rectangle.
			int dx = largest.width / 40;
			int dy = largest.height / 40;

			chartArea_dim.width = largest.width;
			// Example in a 600x400 area: with largest = (0,60,450,300), the left side touches the
			// edge, so x = 20 and width = 430; the right edge 450 is not 600, so width drops by 11
			// to 419; the top 60 is not 0, so y = 67 and height = 293; the bottom 360 is not 400,
			// so height drops by 7 to 286.
			if (largest.x == overallRect.x)
			{
				chartArea_loc.x = largest.x + outerSpacingWidth;
				chartArea_dim.width -= outerSpacingWidth;
			}
			else
			{
				chartArea_loc.x = largest.x + dx;
				chartArea_dim.width -= dx;
			}
			if (largest.x + largest.width == overallRect.x
				+ overallRect.width)
			{
				chartArea_dim.width -= outerSpacingWidth;
			}
			else
			{
				chartArea_dim.width -= dx;
			}
			chartArea_dim.height = largest.height;
			if (largest.y == overallRect.y)
			{
				chartArea_loc.y = largest.y + outerSpacingHeight;
				chartArea_dim.height -= outerSpacingHeight;
			}
			else
			{
				chartArea_loc.y = largest.y + dy;
				chartArea_dim.height -= dy;
			}
			if (largest.y + largest.height == overallRect.y
				+ overallRect.height)
			{
				chartArea_dim.height -= outerSpacingHeight;
			}
			else
			{
				chartArea_dim.height -= dy;
			}
		}

		// An x hint without a width hint moves the left edge but keeps the computed right edge, so
		// the width shrinks by the shift and stops at 0.
		if (chartArea_layout.x != Integer.MAX_VALUE)
		{
			if (chartArea_layout.width == Integer.MAX_VALUE)
			{
				chartArea_dim.width -= chartArea_hint_rect.x - chartArea_loc.x;
				chartArea_dim.width = Math.max(0, chartArea_dim.width);
			}
			// The hinted x always wins, whether or not the width was hinted.
			chartArea_loc.x = chartArea_hint_rect.x;
		}

		// The same right-edge rule applies vertically: a y hint without a height hint keeps the
		// computed bottom edge.
		if (chartArea_layout.y != Integer.MAX_VALUE)
		{
			if (chartArea_layout.height == Integer.MAX_VALUE)
			{
				chartArea_dim.height -=
						chartArea_hint_rect.y - chartArea_loc.y;
				chartArea_dim.height = Math.max(0, chartArea_dim.height);
			}
			chartArea_loc.y = chartArea_hint_rect.y;
		}

		// Hinted sizes are applied last, so they override any size derived from the free space or
		// from the edge adjustments above.
		if (chartArea_layout.height != Integer.MAX_VALUE)
		{
			chartArea_dim.height = chartArea_hint_rect.height;
		}

		if (chartArea_layout.width != Integer.MAX_VALUE)
		{
			chartArea_dim.width = chartArea_hint_rect.width;
		}

		// The height or width of the chart shouldn't be larger than
		// Integer.MAX_VALUE.  In that case the chart area size is 0.
		if (chartArea_dim.width > Integer.MAX_VALUE)
		{
			chartArea_dim.width = 0;
		}

		if (chartArea_dim.height > Integer.MAX_VALUE)
		{
			chartArea_dim.height = 0;
		}

		if (header_layout.x == Integer.MAX_VALUE)
		{
			// center the header to chart panel's center
			header_loc.x = chartArea_loc.x
						   + (chartArea_dim.width - header_rect.width) / 2;
			// Centring over a narrow or far-left chart area can give a negative x, so it is
			// floored at 0; there is no upper bound.
			header_loc.x = Math.max(0, header_loc.x);
		}
		if (header_layout.y == Integer.MAX_VALUE)
		{
			header_loc.y = header_rect.y;
		}
		if (footer_layout.x == Integer.MAX_VALUE)
		{
			// center the footer to chart panel's center
			footer_loc.x = chartArea_loc.x
						   + (chartArea_dim.width - footer_rect.width) / 2;
			footer_loc.x = Math.max(0, footer_loc.x);
		}
		if (footer_layout.y == Integer.MAX_VALUE)
		{
			footer_loc.y = footer_rect.y;
		}

		int backgroundFoo = 0;

		// set all of the positions and heights
		legend.setBounds(legend_loc.x + insets.left,
						 legend_loc.y + insets.top + backgroundFoo,
						 legend_dim.width,
						 legend_dim.height);
		// The insets removed earlier are added back here, turning drawing-area coordinates into
		// container coordinates.
		header.setBounds(header_loc.x + insets.left,
						 header_loc.y + insets.top + backgroundFoo,
						 header_dim.width,
						 header_dim.height);
		footer.setBounds(footer_loc.x + insets.left,
						 footer_loc.y + insets.top + backgroundFoo,
						 footer_dim.width,
						 footer_dim.height);

		// The chart area's bounds are set last, after header and footer have been centred over its
		// final position and width.
		chartArea.setBounds(chartArea_loc.x + insets.left,
							chartArea_loc.y + insets.top + backgroundFoo,
							chartArea_dim.width,
							chartArea_dim.height);
	} // end layout

	/**
	 * Gets the miminum Container size.
	 * @param target The Container to measure.
	 * @return The minimum Dimension of the Container.
	 */
	public Dimension minimumLayoutSize(Container target)
	{
		// the minimum is the preferred
		return preferredLayoutSize(target);
	}

	/**
	 * Returns the preferred Container size.
	 * @param target The container to measure.
	 * @return The preferred Dimension of the Container.
	 */
	public Dimension preferredLayoutSize(Container target)
	{
		// A container that is not a JCChart has no chart parts to measure, so its preferred size
		// is zero.
		if (!(target instanceof JCChart))
		{
			return new Dimension(0, 0);
		}
		JCChart chart = (JCChart) target;
		Dimension d = null;
		try
		{
			JComponent header = chart.getHeader();
			JComponent footer = chart.getFooter();
			JCChartArea chartArea = chart.getChartArea();
			JCLegend legend = chart.getLegend();

			Insets insets = target.getInsets();

			// The chart area's preferred size is the base that the header, footer and legend are
			// added to.
			d = chartArea.getPreferredSize();

			if (header != null
				&& header.isVisible())
			{
				d.width = Math.max(header.getPreferredSize().width, d.width);
				// A visible header widens the result to its own width if needed and adds its
				// height plus the offset gap.
				d.height += header.getPreferredSize().height + offset;
			}
			if (footer != null
				&& footer.isVisible())
			{
				d.width = Math.max(footer.getPreferredSize().width, d.width);
				d.height += footer.getPreferredSize().height + offset;
			}

			if (legend != null)
			{
				Dimension dim = legend.getPreferredSize();
				if (legend.isVisible())
				{
					// Anchors 17, 18, 33 and 34 add both legend dimensions. 1 and 2 add only the
					// width, and the height becomes at least the legend's. 16 and 32 add only the
					// height, and the width becomes at least the legend's. Any other anchor adds
					// nothing.
					switch (legend.anchor)
					{
						case 17:
						case 18:
						case 33:
						case 34:
						 {
							d.width += dim.width + offset;
							d.height += dim.height + offset;
							break;
						}
						case 1:
						case 2:
						 {
							d.width += dim.width + offset;
							d.height = Math.max(d.height, dim.height);
							break;
						}
						case 16:
						case 32:
						 {
							d.width = Math.max(d.width, dim.width);
							d.height += dim.height + offset;
						}
					}
				}
			}
			// Insets are added after every component, so they count once on each side.
			d.width += insets.left + insets.right;
			d.height += insets.top + insets.bottom;
		}
		catch (Exception e)
		{
			// Exceptions are printed to System.out, and the method returns whatever d holds at
			// that point.
			e.printStackTrace(System.out);
		}
		return d;
	}

	/**
	 * Remove Component.
	 * Does nothing.
	 * @param comp The component to remove.
	 */
	public void removeLayoutComponent(Component comp)
	{

	}
}
