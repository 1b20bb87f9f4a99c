package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
* The JCLineStyle class specifies the properties for lines drawn in the
* chart. Line style properties include width, cap style, color,
* pattern and join style.
*/
public class JCLineStyle extends JCStyle {

	/**
	 * JCLineStyle
	 * @param width int
	 * @param clr Color
	 * @param pattern int
	 */
	public JCLineStyle(int width, Color clr, int pattern) {
		this.width = width;
		color = clr;
		this.pattern = pattern;
		join = BasicStroke.JOIN_MITER;
		cap = BasicStroke.CAP_BUTT;
		// Fills dashArray and legendDashArray from pattern; an unknown pattern value leaves both
		// null, and CUSTOM leaves them unchanged.
		updateDashArray();
	}

	/**
	 * JCLineStyle
	 * @param width int
	 * @param clr Color
	 * @param pattern int
	 * @param cap int
	 * @param join int
	 */
	public JCLineStyle(int width, Color clr, int pattern, int cap, int join) {
		this.width = width;
		color = clr;
		this.pattern = pattern;
		this.cap = cap;
		this.join = join;
		updateDashArray();
	}

	public void draw(Graphics g, int x1, int y1, int x2, int y2) {
		draw(g, x1, y1, x2, y2, null);
	}

	/**
	 * draw.
	 * @param g Graphics
	 * @param x1 int
	 * @param y1 int
	 * @param x2 int
	 * @param y2 int
	 * @param c Color
	 */
	public void draw(Graphics g, int x1, int y1, int x2, int y2, Color c) {
		// A NONE pattern or a width of zero or less draws nothing and leaves the Graphics
		// untouched.
		if (!updateGraphics(g)) {
			return;
		}
		// A non-null c overrides the style color for this one line only; the color is not restored
		// afterwards.
		if ((c != null) && (!g.getColor().equals(c)))
			g.setColor(c);
		drawLine(g, x1, y1, x2, y2);
		resetGraphics(g);
	}


	/**
	 * drawLine.
	 * @param g Graphics
	 * @param x1 int
	 * @param y1 int
	 * @param x2 int
	 * @param y2 int
	 */
	public void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
		// Draws with whatever stroke and color the Graphics already holds; callers that want the
		// style applied go through draw, which wraps this in updateGraphics and resetGraphics.
		g.drawLine(x1, y1, x2, y2);
	}

	/**
	 * drawRect.
	 * @param g Graphics
	 * @param x int
	 * @param y int
	 * @param width int
	 * @param height int
	 */
	public void drawRect(Graphics g, int x, int y, int width, int height) {
		if (!updateGraphics(g)) {
			return;
		}
		g.drawRect(x, y, width, height);
		resetGraphics(g);
	}

	/**
	 * fillRect.
	 * @param g Graphics
	 * @param x int
	 * @param y int
	 * @param width int
	 * @param height int
	 */
	public void fillRect(Graphics g, int x, int y, int width, int height) {
		if (!updateGraphics(g)) {
			return;
		}
		g.fillRect(x, y, width, height);
		resetGraphics(g);
	}

	/**
	 * getCap.
	 * @return int
	 */
	public int getCap() {
		return cap;
	}

	/**
	 * getColor.
	 * @return Color
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Get Color Index
	 * @return Color Index
	 */
	public int getColorIndex() {
		return colorIndex;
	}

	/**
	 * getDefaultColor.
	 * @param chart JCChart
	 * @return Color
	 */
	static Color getDefaultColor(JCChart chart) {
		// Hands out colors round-robin from defaultColors, advancing the chart's shared index so
		// each new line gets the next color. A null chart always gets the first color and advances
		// nothing.
		Color lineColor = null;

		if (chart == null) {
			lineColor = defaultColors[0];
		} else {
			int index = chart.getLineColorIndex();

			// The index is assumed to already lie inside defaultColors; it is wrapped to zero
			// after each step.
			lineColor = defaultColors[index++];

			if (index >= defaultColors.length) {
				index = 0;
			}
			if (chart != null && chart.getChartArea() != null) {
				// Skips one color when it is too close to the plot background, so the line stays
				// visible. Only one skip happens, so two neighbouring background-like colors can
				// still yield the second.
				if (JCChartUtil.colorsNear(lineColor, chart.getChartArea().getPlotArea().getBackground())) {
					lineColor = defaultColors[index++];
					if (index >= defaultColors.length)
						index = 0;
				}
			}
			chart.setLineColorIndex(index);
		}

		return lineColor;
	}

	/**
	 * getDefaultPattern.
	 * @param chart JCChart
	 * @return int
	 */
	static int getDefaultPattern(JCChart chart) {
		return SOLID;
	}

	/**
	 * getJoin.
	 * @return int
	 */
	public int getJoin() {
		return join;
	}

	/**
	 * getPattern.
	 * @return int
	 */
	public int getPattern() {
		return pattern;
	}

	/**
	 * getWidth.
	 * @return int
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * makeDefault.
	 * @return JCLineStyle
	 */
	public static JCLineStyle makeDefault(JCChart chart) {
		// getDefaultColor has already advanced the chart index, so stepping back by one, with wrap
		// to the last entry, recovers the index of the color just used. For example, an index of 3
		// after the call gives colorIndex 2, and 0 gives length minus 1.
		JCLineStyle newLine = new JCLineStyle(1, getDefaultColor(chart), getDefaultPattern(chart));
		int index = 0;
		if (chart != null) {
			index = chart.getLineColorIndex();
			if (index == 0) {
				index = defaultColors.length - 1;
			} else {
				index--;
			}
		}
		newLine.colorIndex = index;
		return newLine;
	}

	/**
	 * resetGraphics.
	 * @param g Graphics
	 */
	public void resetGraphics(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(new BasicStroke());
	}

	/**
	 * setCap.
	 * @param aCap int
	 */
	public void setCap(int aCap) {
		if (aCap == cap) {
			return;
		}
		cap = aCap;
		setChanged(true, 17);
	}

	/**
	 * setColor.
	 * @param aColor Color
	 */
	public void setColor(Color aColor) {
		// Compares references, so an equal but distinct Color still counts as a change and fires
		// setChanged.
		if (color == aColor) {
			return;
		}
		color = aColor;
		setChanged(true, 17);
	}

	/**
	 * setJoin.
	 * @param aJoin int
	 */
	public void setJoin(int aJoin) {
		if (aJoin == join) {
			return;
		}
		join = aJoin;
		setChanged(true, 17);
	}

	/**
	 * setPattern.
	 * @param aPattern int
	 */
	public void setPattern(int aPattern) {
		if (aPattern == pattern) {
			return;
		}

		// CUSTOM is rejected here; it can only be set through setPattern(float[], float[]), which
		// supplies the arrays.
		switch (aPattern) {
			case NONE:
			case SOLID:
			case LONG_DASH:
			case SHORT_DASH:
			case LSL_DASH:
			case DASH_DOT:
				pattern = aPattern;
				updateDashArray();
				setChanged(true, 17);
				break;
			default:
				throw new IllegalArgumentException("Invalid value for Patter in JCLineStyle.  Should be one of NONE, SOLID, LONG_DASH, SHORT_DASH, LSL_DASH or DASH_DOT");
		}
	}

	/**
	 * A null legendDashArray makes the legend reuse the drawing dashes. The arrays are stored as
	 * given, not copied, and no equality shortcut applies, so every call fires setChanged.
	 */
	public void setPattern(float[] dashArray, float[] legendDashArray) {
		pattern = CUSTOM;
		this.dashArray = dashArray;
		if (legendDashArray!=null)
			this.legendDashArray = legendDashArray;
		else
			this.legendDashArray = dashArray;
		setChanged(true, 17);
	}

	/**
	 * setWidth.
	 * @param aWidth int
	 */
	public void setWidth(int aWidth) {
		if (width == aWidth)
			return;
		width = aWidth;
		setChanged(true, 18);
	}

	private void updateDashArray() {
		switch (pattern) {
			case NONE:
				dashArray = null;
				legendDashArray = null;
				break;
			case SOLID:
				dashArray = null;
				legendDashArray = null;
				break;
			case LONG_DASH:
				dashArray = LONG_DASH_ARRAY;
				legendDashArray = LONG_DASH_ARRAY;
				break;
			case SHORT_DASH:
				dashArray = SHORT_DASH_ARRAY;
				legendDashArray = SHORT_DASH_ARRAY;
				break;
			case LSL_DASH:
				dashArray = LSL_DASH_ARRAY;
				legendDashArray = LSL_DASH_ARRAY;
				break;
			case DASH_DOT:
				dashArray = DASH_DOT_ARRAY;
				legendDashArray = DASH_DOT_ARRAY;
				break;
			case CUSTOM:
				break;
			default:
				dashArray = null;
				legendDashArray = null;
				break;
			}
	}

	/**
	 * updateGraphics.
	 * @param g Graphics
	 * @return boolean
	 */
	public boolean updateGraphics(Graphics g) {
		return updateGraphics(g, -1);
	}

	/**
	 * updateGraphics.
	 * @param g Graphics
	 * @param pixelMod	length in pixels of the line. If positive, the
	 * 					dash array is scaled to fit this length.
	 * @return boolean
	 */
	public boolean updateGraphics(Graphics g, int pixelMod) {
		// NONE or a non-positive width returns false, and callers then skip both drawing and
		// resetGraphics.
		if ((pattern == NONE) || (width <= 0)) {
			return false;
		}
		if (!g.getColor().equals(color)) {
			g.setColor(color);
		}
		Graphics2D g2 = (Graphics2D) g;
		if (pattern == SOLID) {
			g2.setStroke(new BasicStroke(width, cap, join));
		} else {
			// Non-solid patterns need a non-null, non-empty dashArray. A CUSTOM pattern set with a
			// null array fails here.
			if (pixelMod>0) {
				// scale the array, with its first dash repeated at the end, to span pixelMod pixels
				float pixelLength = 0;
				for (int i=0; i < dashArray.length; i++)
					pixelLength += dashArray[i];
				pixelLength = pixelLength + dashArray[0]; // for the repeated first dash
				float[] scaledDashArray =  new float[dashArray.length+1];
				int numSmallElements = 0;
				float smallElementsLength = 0;
				for (int i = 0; i < scaledDashArray.length; i++) {
					float dim = 0;
					if (i == (scaledDashArray.length -1))
						dim = dashArray[0];
					else
						dim = dashArray[i];
					// First pass counts entries that would scale below one pixel; each of these is
					// later pinned to exactly 1 pixel.
					int pixel = (int) Math.floor((pixelMod / pixelLength) * dim);		
					if (pixel < 1) {
						numSmallElements++;
						smallElementsLength += dim;
					}
				}
				// Pixels and pattern length left for the remaining entries once each small entry
				// takes its fixed pixel. For example, LONG_DASH with pixelMod 30 has pattern
				// length 10+10+10=30, no small entries, so each entry scales by 30/30 to 10.
				float pixelLengthSmallElementsRemoved = pixelLength - smallElementsLength; 
				float numPixelsSmallElementsRemoved = pixelMod - numSmallElements; 
				for (int i = 0; i < scaledDashArray.length; i++) {
					float dim = 0;
					if (i == (scaledDashArray.length -1))
						dim = dashArray[0];
					else
						dim = dashArray[i];
					int pixel = (int) Math.floor((pixelMod / pixelLength) * dim);		
					if (pixel < 1) scaledDashArray[i] = 1;
					else scaledDashArray[i] = (numPixelsSmallElementsRemoved / pixelLengthSmallElementsRemoved) * dim;
				}

				// Dash phase 0 with the first dash repeated at the end means the line starts and
				// ends on a dash across pixelMod pixels. 10 is the miter limit.
				g2.setStroke(new BasicStroke(width, cap, join, 10, scaledDashArray, 0));
			}
			else {
				g2.setStroke(new BasicStroke(width, cap, join, 10, dashArray, 0));
			}
		}
		return true;
	}


	/**
	 * Public, mutable shared arrays that every style using the pattern references directly;
	 * changing an element changes all of them.
	 */
	public static final float[] LONG_DASH_ARRAY = { 10.0f, 10.0f };
	public static final float[] SHORT_DASH_ARRAY = { 5.0f, 10.0f };
	public static final float[] LSL_DASH_ARRAY = { 10.0f, 10.0f, 5.0f, 10.0f };
	public static final float[] DASH_DOT_ARRAY = { 10.0f, 10.0f, 1.0f, 10.0f };

	/**
	 * Half-scale legend variants. updateDashArray does not use them; it sets legendDashArray to
	 * the full-size arrays.
	 */
	public static final float[] LEGEND_LONG_DASH_ARRAY = { 5.0f, 5.0f };
	public static final float[] LEGEND_SHORT_DASH_ARRAY = { 2.5f, 5.0f };
	public static final float[] LEGEND_LSL_DASH_ARRAY = { 5.0f, 5.0f, 2.5f, 5.0f };
	public static final float[] LEGEND_DASH_DOT_ARRAY = { 5.0f, 5.0f, 1.0f, 5.0f };

	public static final int NONE = 0;
	public static final int SOLID = 1;
	public static final int LONG_DASH = 2;
	public static final int SHORT_DASH = 3;
	public static final int LSL_DASH = 4;
	public static final int DASH_DOT = 5;
	public static final int CUSTOM = 6;

	protected int join = BasicStroke.JOIN_MITER;
	protected int cap = BasicStroke.CAP_BUTT;
	protected int pattern = SOLID;
	protected int width = 1;
	protected int colorIndex;

	protected Color color = null;

	private float[] dashArray = null;
	private float[] legendDashArray = null;

	int[] xp = null;
	int[] yp = null;
}
