/*
 * Supplies the page geometry, zoom, header and footer text and print flags that BasePrintOptions
 * needs by reading string options for one diagram and parsing them. Every getter goes through
 * getOption, whose source depends on which constructor was used. Margins and custom page sizes are
 * read in inches and converted to points at 72 per inch. Unparsable margins fall back to 1 inch
 * and an unparsable zoom to 1.0.
 */
package com.cyrenia.together.util.printer;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.cyrenia.together.service.gdi.GdiDiagram;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * This class provides information about properties for printing.
 */
public class DiagramPrintOptions extends BasePrintOptions
{
	public RwiDiagram diagram = null;
	public IPropertiesRO myProperties = null;
	public IdeConfig config = null;
	public boolean usePrjOptions = false;
	/**
	 * Optional rendered diagram; when set, the fit-to-page zoom takes the diagram rectangle from
	 * it instead of asking the diagram manager.
	 */
	public GdiDiagram gdiDiagram = null;

	public DiagramPrintOptions(RwiDiagram diagram)
	{
		this.diagram = diagram;
	}

	/**
	 * The diagram field stays null unless the object is an RwiDiagram; getCustomDimension then
	 * falls back to Letter through its catch.
	 */
	public DiagramPrintOptions(IPropertiesRO props, Object diagram)
	{
		myProperties = props;
		if (diagram instanceof RwiDiagram)
			this.diagram = (RwiDiagram) diagram;
	}

	public DiagramPrintOptions(RwiDiagram diagram, boolean usePrj)
	{
		this(diagram);
		usePrjOptions = usePrj;
		// Used only when usePrj is true and no properties were supplied; getOption casts it to
		// IPropertiesRO.
		config = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
	}

	public int getBottomMargin()
	{
		double d;
		try
		{
			d = Double.valueOf(getOption("option.bottom", "1.")).doubleValue();
		}
		catch (NumberFormatException ex)
		{
			d = 1.;
		}
		// Bottom and right margins are not raised to the printer minimum, unlike left and top.
		return (int) (inchToPoint * d);
	}

	public Dimension getCustomDimension()
	{
		double w, h;
		try
		{
			// These reads go straight to the diagram, not through getOption. A missing option
			// makes Double.valueOf throw, and any exception yields Letter. Example: width 8 and
			// height 10 give 576 by 720 points.
			w = Double.valueOf(diagram.getOption("option.pagewidth")).doubleValue();
			h = Double.valueOf(diagram.getOption("option.pageheight")).doubleValue();
			return new Dimension((int) (inchToPoint * w), (int) (inchToPoint * h));
		}
		catch (Exception ex)
		{
			return getPageDimension("Letter");
		}
	}

	public String getFooterAlignment()
	{
		return getOption("option.footerAlignment", "left");
	}

	public String getFooterText()
	{
		return getOption("option.footertext", "");
	}

	public String getHeaderAlignment()
	{
		return getOption("option.headerAlignment", "left");
	}

	public String getHeaderText()
	{
		return getOption("option.headertext", "");
	}

	public int getLeftMargin()
	{
		double d;
		try
		{
			d = Double.valueOf(getOption("option.left", "1.")).doubleValue();
		}
		catch (NumberFormatException ex)
		{
			d = 1.;
		}
		// Example: option.left "0.2" gives 14 points and printer.minMargin "0.4" gives 28, so 28
		// is returned.
		return Math.max((int) (inchToPoint * d), getMinimalPrinterMargin());
	}

	public int getMinimalPrinterMargin()
	{
		String str = getOption("printer.minMargin", "0.4");
		return getMinimalPrinterMargin(str);
	}

	/**
	 * The lookup order is: properties first, then the diagram's own options (those its Diagram
	 * Print page writes), then the project config if requested.
	 */
	private String getOption(String name, String defValue)
	{
		// When properties are present they are the only source, and the diagram's options are not
		// checked.
		if (myProperties != null)
		{
			return myProperties.getProperty(name, defValue);
		}
		else if (usePrjOptions)
		{
			String val = diagram.getOption(name);
			return (val != null ? val : ((IPropertiesRO) config).getProperty(name, defValue));
		}
		else
		{
			String val = diagram.getOption(name);
			return (val != null ? val : defValue);
		}
	}

	public int getPageHeight()
	{
		// An empty or unknown paper size resolves to Letter in getPageDimension.
		Dimension size = getPageDimension(getOption("option.papersize", ""));
		// Landscape swaps the dimensions, so A4 (595 by 842) gives a height of 595.
		if (isPagePortrait())
		{
			return size.height;
		}
		else
		{
			return size.width;
		}
	}

	public int getPageWidth()
	{
		Dimension size = getPageDimension(getOption("option.papersize", ""));
		if (isPagePortrait())
		{
			return size.width;
		}
		else
		{
			return size.height;
		}
	}

	public double getPrintZoom()
	{
		double printZoom;
		try
		{
			printZoom = Double.valueOf(getOption("option.printzoom", "1.")).doubleValue();
		}
		catch (NumberFormatException ex)
		{
			printZoom = 1.;
		}
		// The parsed zoom survives only when fit-to-page is off.
		return getPrintZoom(printZoom);
	}

	public double getPrintZoom(double printZoom)
	{
		if (isFitToPage())
		{
			Rectangle position = getBodyPosition();
			Rectangle rect;

			if (gdiDiagram != null)
				rect = gdiDiagram.getDiagramRectangle();
			else
				rect = ((IdeDiagramManagerEx) IdeDiagramManagerAccess.getDiagramManager()).getDiagramRectangle(diagram);

			// A positive origin is added so the space from 0 to the diagram's left or top edge is
			// fitted too; a negative origin is ignored.
			int width = rect.x > 0 ? (rect.width + rect.x) : rect.width;
			int height_hard = rect.y > 0 ? (rect.height + rect.y) : rect.height;

			// Cross-multiplying compares aspect ratios without division, and whichever side is
			// relatively larger limits the zoom. Example: a 540 by 648 body and a 1010 by 500
			// diagram give 654480 > 270000, so the zoom is 540/1010, about 0.53.
			if (width * position.height > height_hard * position.width)
			{
				printZoom = (double) position.width / width;
			}
			else
			{
				printZoom = (double) position.height / height_hard;
			}
			// Fit-to-page only shrinks; a diagram smaller than the body stays at zoom 1.
			printZoom = Math.min(printZoom, 1.);
		}
		return printZoom;
	}

	public int getRightMargin()
	{
		double d;
		try
		{
			d = Double.valueOf(getOption("option.right", "1.")).doubleValue();
		}
		catch (NumberFormatException ex)
		{
			d = 1.;
		}
		return (int) (inchToPoint * d);
	}

	public int getTopMargin()
	{
		double d;
		try
		{
			d = Double.valueOf(getOption("option.top", "1.")).doubleValue();
		}
		catch (NumberFormatException ex)
		{
			d = 1.;
		}
		return Math.max((int) (inchToPoint * d), getMinimalPrinterMargin());
	}

	public boolean isFitToPage()
	{
		boolean printZoom = false;
		String fitToPage = getOption("option.fittopage", "false");
		return PropertyUtil.getBoolean(fitToPage, printZoom);
	}

	public boolean isPagePortrait()
	{
		String portrait = getOption("option.orientation", "Portrait");
		return isPagePortrait(portrait);
	}

	public void setGdiDiagram(GdiDiagram diagram)
	{
		this.gdiDiagram = diagram;
	}

	public boolean toPrintBox()
	{
		boolean printBox = false;
		String boundingbox = getOption("option.boundingbox", "false");
		return PropertyUtil.getBoolean(boundingbox, printBox);
	}

	public boolean toPrintEmptyPages()
	{
		boolean printEmptyPages = false;
		String printempty = getOption("option.printempty", "false");
		return PropertyUtil.getBoolean(printempty, printEmptyPages);
	}

	public boolean toPrintFooter()
	{
		boolean printFooter = true;
		String printfooter = getOption("option.printfooter", "true");
		return PropertyUtil.getBoolean(printfooter, printFooter);
	}

	public boolean toPrintHeader()
	{
		boolean printHeader = true;
		String printheader = getOption("option.printheader", "true");
		return PropertyUtil.getBoolean(printheader, printHeader);
	}
}
