package com.cyrenia.together.util.printer;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Base printer options.
 */
public abstract class BasePrintOptions implements PrinterOptions
{
	/**
	 * Sizes are in points at 72 per inch, so Letter is 8.5 x 11 inches, which gives 612 x 792.
	 */
	public final Dimension LETTER = new Dimension((int) (72 * 8.5), 11 * 72);
	public final Dimension LEGAL = new Dimension((int) (72 * 8.5), 14 * 72);
	/**
	 * Integer arithmetic 72 * 105 / 10 gives 756, which is 10.5 inches.
	 */
	public final Dimension EXECUTIVE = new Dimension((int) (72 * 7.25), 72 * 105 / 10);
	public final Dimension A0 = new Dimension(2382, 3368);
	public final Dimension A1 = new Dimension(1684, 2382);
	public final Dimension A2 = new Dimension(1191, 1684);
	public final Dimension A3 = new Dimension(842, 1191);
	public final Dimension A4 = new Dimension(595, 842);
	public final Dimension A5 = new Dimension(421, 595);
	/**
	 * 72 * 85 / 10 gives 612, the same width as LETTER, computed in integer arithmetic.
	 */
	public final Dimension A = new Dimension(72 * 85 / 10, 11 * 72);
	public final Dimension B = new Dimension(11 * 72, 17 * 72);
	public final Dimension C = new Dimension(17 * 72, 22 * 72);
	public final Dimension D = new Dimension(22 * 72, 34 * 72);
	public final Dimension E = new Dimension(34 * 72, 44 * 72);
	public final Dimension B5 = new Dimension(516, 726);
	public final Dimension ENV_DL = new Dimension(296, 684);

	/**
	 * This is 1/72, the inverse of inchToPoint.
	 */
	public final double pointToInch = .013888888888888888888888888888889;
	public final double inchToPoint = 72.;
	public final double cmToPoint = 72. / 2.54;

	public int headerHeight = 20;
	public int footerHeight = 20;
	public int bodyGap = 5;
	public int minMargin = 18;

	/**
	 * Returns gap between header or footer and body of page.
	 */
	public int getBodyGap()
	{
		return bodyGap;
	}

	/**
	 * The body spans the width between the left and right margins. Vertically it starts below the
	 * header plus the gap, or at the top margin when no header is printed. It ends above the
	 * footer minus the gap, or at the bottom margin when no footer is printed. Example: top 72,
	 * header 20, gap 5 gives y = 97.
	 */
	public Rectangle getBodyPosition()
	{
		Rectangle header = getHeaderPosition();
		Rectangle footer = getFooterPosition();

		int y1, y2;
		y1 = toPrintHeader() ? header.y + header.height + getBodyGap() : getTopMargin();
		y2 = toPrintFooter() ? footer.y - getBodyGap() : getPageHeight() - getBottomMargin();
		return new Rectangle(
				getLeftMargin(),
				y1,
				getPageWidth() - getLeftMargin() - getRightMargin(),
				y2 - y1);

	}

	/**
	 * Returns bottom margin.
	 * @return bottom margin
	 */
	abstract public int getBottomMargin();

	/**
	 * Returns custom page dimension.
	 * @return custom page dimension
	 */
	abstract public Dimension getCustomDimension();

	/*isPortrait for <from printer> */
	public boolean isPortrait_fromPrinter = true;
	public Dimension dim_fromPrinter = null;
	public boolean firstTime_fromPrinter_Orientation = true;

	public Dimension getDefaultDimension()
	{
		// The printer size is read once and cached. A zero width or height from the printer job
		// falls back to A4, and that result is cached too.
		if (dim_fromPrinter == null)
		{
			int width = (int) Print2Utility.getDefaultPageWidth();
			int height = (int) Print2Utility.getDefaultPageHeight();
			if (width == 0 || height == 0)
			{
				dim_fromPrinter = A4;
			}
			else
			{
				dim_fromPrinter = new Dimension(width, height);
			}
		}
		return dim_fromPrinter;
	}

	abstract public String getFooterAlignment();

	/**
	 * Returns footer height.
	 * @return footer height
	 */
	public int getFooterHeight()
	{
		return footerHeight;
	}

	/**
	 * When no footer is printed this returns an empty rectangle, and getBodyPosition then ignores
	 * it.
	 */
	public Rectangle getFooterPosition()
	{
		Rectangle footerRect = null;
		if (toPrintFooter())
		{
			footerRect =
				new Rectangle(
						getLeftMargin(),
						getPageHeight() - getBottomMargin() - getFooterHeight(),
						getPageWidth() - getLeftMargin() - getRightMargin(),
						getFooterHeight());
		}
		else
		{
			footerRect = new Rectangle();
		}
		return footerRect;
	}

	/**
	 * Returns footer text.
	 * @return footer text
	 */
	abstract public String getFooterText();

	/**
	 * Returns position of diagram cell on first page.
	 * @param diagramSize	diagram bounds
	 * @param zoomed			true if necessary to apply zoom
	 */
	public Rectangle getGridInitialCellPosition(Rectangle diagramSize, boolean zoomed)
	{
		if (diagramSize != null)
		{
			// The caller's rectangle is copied so the zoom step below does not change it.
			diagramSize = new Rectangle(diagramSize);
		}
		else
		{
			diagramSize = new Rectangle(0, 0, 0, 0);
		}
		Rectangle bounds = getBodyPosition();
		if (zoomed)
		{
			diagramSize = getRectApplyingZoom(diagramSize, true);
		}
		if (isFitToPage())
		{
			// In fit-to-page mode there is a single cell, anchored at the diagram origin if it is
			// negative, and at 0 otherwise.
			return new Rectangle(Math.min(0, diagramSize.x), Math.min(0, diagramSize.y), bounds.width, bounds.height);
		}
		else
		{
			int x = 0, y = 0;
			// The start steps back by whole body widths until it reaches or passes the diagram's
			// negative x, so the page grid stays aligned to 0. Example: width 500 and x = -700
			// give -1000.
			if (diagramSize.x < 0)
			{
				x = -bounds.width;
				while (x > diagramSize.x)
				{
					x -= bounds.width;
				}
			}
			if (diagramSize.y < 0)
			{
				y = -bounds.height;
				while (y > diagramSize.y)
				{
					y -= bounds.height;
				}
			}
			return new Rectangle(x, y, bounds.width, bounds.height);
		}
	}

	/**
	 * Returns initial visible rect of diagram.
	 * @param diagramSize	diagram bounds
	 */
	public Rectangle getGridInitialRectangle(Rectangle diagramSize)
	{
		return getRectApplyingZoom(getGridInitialCellPosition(diagramSize, true), false);
	}

	/**
	 * Returns header alignment.
	 * @return header alignment
	 */
	abstract public String getHeaderAlignment();

	/**
	 * Returns header height.
	 * @return header height
	 */
	public int getHeaderHeight()
	{
		return headerHeight;
	}

	/**
	 * Returns header position i.e. place where header should be printed.
	 */
	public Rectangle getHeaderPosition()
	{
		Rectangle headerRect = null;
		if (toPrintHeader())
		{
			headerRect =
				new Rectangle(
						getLeftMargin(),
						getTopMargin(),
						getPageWidth() - getLeftMargin() - getRightMargin(),
						getHeaderHeight());
		}
		else
		{
			headerRect = new Rectangle();
		}
		return headerRect;
	}

	/**
	 * Returns header text.
	 * @return header text
	 */
	abstract public String getHeaderText();

	/**
	 * Returns left margin of the page.
	 * @return left margin
	 */
	abstract public int getLeftMargin();

	/**
	 * Return minimal margin allowed by printer.
	 */
	abstract public int getMinimalPrinterMargin();
	/**
	 * The margin string is in inches and is converted to points. Example: "0.4" gives 28. An
	 * unparsable value gives minMargin (18). A null string is not caught here.
	 */
	public int getMinimalPrinterMargin(String string)
	{
		int ret;
		try
		{
			ret = (int) (inchToPoint * Double.valueOf(string).doubleValue());
		}
		catch (NumberFormatException ex)
		{
			ret = minMargin;
		}
		return ret;
	}

	public Dimension getPageDimension(String pageSize)
	{
		// A null or unknown name falls back to Letter.
		if (pageSize == null || pageSize.equals("Letter"))
		{
			return LETTER;
		}
		if (pageSize.equals("Custom"))
		{
			return getCustomDimension();
		}
		if (pageSize.equals("<from printer>"))
		{
			return getDefaultDimension();
		}
		if (pageSize.equals("Letter"))
		{
			return LETTER;
		}
		if (pageSize.equals("Legal"))
		{
			return LEGAL;
		}
		if (pageSize.equals("Executive"))
		{
			return EXECUTIVE;
		}
		if (pageSize.equals("A0"))
		{
			return A0;
		}
		if (pageSize.equals("A1"))
		{
			return A1;
		}
		if (pageSize.equals("A2"))
		{
			return A2;
		}
		if (pageSize.equals("A3"))
		{
			return A3;
		}
		if (pageSize.equals("A4"))
		{
			return A4;
		}
		if (pageSize.equals("A5"))
		{
			return A5;
		}
		if (pageSize.equals("B5"))
		{
			return B5;
		}
		if (pageSize.equals("EnvDL"))
		{
			return ENV_DL;
		}
		if (pageSize.equals("A"))
		{
			return A;
		}
		if (pageSize.equals("B"))
		{
			return B;
		}
		if (pageSize.equals("C"))
		{
			return C;
		}
		if (pageSize.equals("D"))
		{
			return D;
		}
		if (pageSize.equals("E"))
		{
			return E;
		}
		return LETTER;
	}

	/**
	 * Returns page height.
	 * @return page height
	 */
	abstract public int getPageHeight();

	/**
	 * Returns page width.
	 * @return page width
	 */
	abstract public int getPageWidth();

	/**
	 * Returns zoom used while printing. Value is floating point number.
	 * @return print zoom
	 */
	abstract public double getPrintZoom();

	/**
	 * Returns zoomed or unzoomed rectangle at specified one.
	 * @param rect			input rectangle
	 * @param isToZoom	true if necessary to apply zoom
	 */
	public Rectangle getRectApplyingZoom(Rectangle rect, boolean isToZoom)
	{
		// A zoom of 0 makes the unzoom division produce infinity, and the int casts then clamp the
		// results.
		double printZoom = getPrintZoom();
		int x, y, width, height;
		x = (isToZoom ? (int) (rect.x * printZoom) : (int) (rect.x / printZoom));
		y = (isToZoom ? (int) (rect.y * printZoom) : (int) (rect.y / printZoom));
		width = (isToZoom ? (int) (rect.width * printZoom) : (int) (rect.width / printZoom));
		height = (isToZoom ? (int) (rect.height * printZoom) : (int) (rect.height / printZoom));
		return new Rectangle(x, y, width, height);
	}

	/**
	 * Returns right margin of the page.
	 * @return right margin
	 */
	abstract public int getRightMargin();

	/**
	 * Returns top margin of the page.
	 * @return top margin
	 */
	abstract public int getTopMargin();

	/**
	 * Returns is it necessary to fit page.
	 * @return true if necessary to fit page.
	 */
	abstract public boolean isFitToPage();

	/**
	 * Returns is page portrait orientation.
	 * true for portrait orientation.
	 * @return <code>true</code> if page orientation is portrait, otherwise <code>false</code>
	 */
	abstract public boolean isPagePortrait();

	/**
	 * The printer's orientation is read only on the first "<from printer>" request and then
	 * cached. Any value other than "Portrait" or "<from printer>" means landscape.
	 */
	public boolean isPagePortrait(String portrait)
	{
		if (portrait.equals("<from printer>"))
		{
			if (firstTime_fromPrinter_Orientation)
			{
				isPortrait_fromPrinter = Print2Utility.isPortraitOrientation();
				firstTime_fromPrinter_Orientation = false;
			}
			return isPortrait_fromPrinter;
		}
		else if (portrait.equals("Portrait"))
		{
			return true;
		}
		return false;
	}

	abstract public boolean toPrintBox();

	abstract public boolean toPrintEmptyPages();

	/**
	 * Returns is it necessary to print footer.
	 * @return true when necessary to print footer
	 */
	abstract public boolean toPrintFooter();

	/**
	 * Returns is it necessary to print header.
	 * @return true when necessary to print header
	 */
	abstract public boolean toPrintHeader();
}
