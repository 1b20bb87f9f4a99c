package com.cyrenia.together.util.printer;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCPageTemplate;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.awt.JCAWTPrinter;

import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.StringReader;

/**
 * This class provides information for printing.
 */
public class Print2Utility
{
	public static PrinterJob pj = null;

	static
	{
		// The job is created once per class load and shared by every static method here.
		pj = PrinterJob.getPrinterJob();
	}

	public static PageFormat getDeafultPageFormat()
	{
		PageFormat result = null;
		if (pj == null)
		{
			return result;
		}
		result = pj.defaultPage();
		return result;
	}

	/**
	 * Returns height of the default page.
	 * @return height of the default page
	 */
	public static double getDefaultPageHeight()
	{
		double result = 0.0;
		PageFormat defaultPF = getDeafultPageFormat();
		if (defaultPF == null)
		{
			return result;
		}
		result = defaultPF.getHeight();
		return result;
	}
	/**
	 * Returns horizontal margins of the default page.
	 * @return horizontal margins of the default page
	 */
	public static double getDefaultPageHorizontalMargins()
	{
		double result = 0.0;
		PageFormat defaultPF = getDeafultPageFormat();
		if (defaultPF == null)
		{
			return result;
		}
		// Despite the name, this is the height minus the imageable height, which is the total
		// vertical margin.
		result = defaultPF.getHeight() - defaultPF.getImageableHeight();
		return result;
	}
	/**
	 * Returns vertical margins of the default page.
	 * @return vertical margins of the default page
	 */
	public static double getDefaultPageVerticalMargins()
	{
		double result = 0.0;
		PageFormat defaultPF = getDeafultPageFormat();
		if (defaultPF == null)
		{
			return result;
		}
		// Despite the name, this is the width minus the imageable width, which is the total
		// horizontal margin.
		result = defaultPF.getWidth() - defaultPF.getImageableWidth();
		return result;
	}
	/**
	 * Returns width of the default page.
	 * @return width of the default page
	 */
	public static double getDefaultPageWidth()
	{
		double result = 0.0;
		PageFormat defaultPF = getDeafultPageFormat();
		if (defaultPF == null)
		{
			return result;
		}
		result = defaultPF.getWidth();
		return result;
	}
	/**
	 * Returns number of pages in JCDocument.
	 * @param document		JCDocument we investigate
	 * @return number of pages in doc
	 */
	public static int getDocumentPageNumber(JCDocument document)
	{
		return document.getPages().size();
	}

	/**
	 * Returns JCAWTPrinter.
	 * @param dimRect		x,y - margins, w,h - size
	 * @param isPortrait	true if portrait
	 */
	public static JCAWTPrinter getJCAWTPrinter(Rectangle dimRect, boolean isPortrait)
	{
		String version = System.getProperty("java.version");

		PageFormat pf = getPageFormat(dimRect, isPortrait);

		JCAWTPrinter result = null;
		try
		{
			result = new JCAWTPrinter(pf);
		}
		catch (JCAWTPrinter.PrinterJobCancelledException pjce)
		{
			result = null;
		}
		return result;
	}

	/**
	 * Returns JCDocument.
	 * @param printer		JCPrinter
	 * @param template	template definition text
	 */
	public static JCDocument getJCDocument(JCPrinter printer, String template) throws Exception
	{
		JCDocument result = null;
		result = new JCDocument(printer, JCPageTemplate.loadTemplates(new StringReader(template)));
		return result;
	}

	/**
	 * Returns JCFlow.
	 * @param document	JCDocument in which we create flow
	 */
	public static JCFlow getJCFlow(JCDocument document)
	{
		return new JCFlow(document);
	}

	/**
	 * Returns JCPageTable.
	 * @param document		JCDocument in which we create table
	 * @param numOfRows	number of rows in the table
	 */
	public static JCPageTable getJCPageTable(JCDocument document, int numOfRows)
	{
		return new JCPageTable(document, numOfRows);
	}

	/**
	 * Returns PageFormat for user's format.
	 * @param dimRect		x,y - margins, w,h - size
	 * @param isPortrait	true if portrait
	 */
	public static PageFormat getPageFormat(Rectangle dimRect, boolean isPortrait)
	{
		String version = System.getProperty("java.version");

		PageFormat pf = new PageFormat();
		Paper paper = new Paper();
		// On Java versions starting "1.2" the orientation is never set, so the page stays
		// portrait-sized.
		if (version.startsWith("1.2"))
		{
			//set margins => set print area
			paper.setSize(dimRect.getWidth(), dimRect.getHeight());
			paper.setImageableArea(dimRect.getX(), dimRect.getY(), dimRect.getWidth(), dimRect.getHeight());
		}
		else
		{
			if (isPortrait)
			{
				paper.setSize(dimRect.getWidth(), dimRect.getHeight());
				paper.setImageableArea(dimRect.getX(), dimRect.getY(), dimRect.getWidth(), dimRect.getHeight());
				pf.setOrientation(PageFormat.PORTRAIT);
			}
			else
			{
				// For landscape the paper is given portrait dimensions by swapping width and
				// height, and PageFormat rotates it.
				paper.setSize(dimRect.getHeight(), dimRect.getWidth());
				paper.setImageableArea(dimRect.getX(), dimRect.getY(), dimRect.getHeight(), dimRect.getWidth());
				pf.setOrientation(PageFormat.LANDSCAPE);
			}
		}
		pf.setPaper(paper);
		return pf;
	}

	/**
	 * Returns height of the current page.
	 * @param doc		JCDocument
	 */
	public static int getPageHeight(JCDocument doc)
	{
		return (int) doc.getFlow().getCurrentPage().getPageSize().getHeight();
	}

	/**
	 * Returns width of the current page.
	 * @param doc		JCDocument
	 */
	public static int getPageWidth(JCDocument doc)
	{
		return (int) doc.getFlow().getCurrentPage().getPageSize().getWidth();
	}

	/**
	 * Returns <code>true</code> for Portrait orientation.
	 */
	public static boolean isPortraitOrientation()
	{
		boolean result = true;
		PageFormat pf = getDeafultPageFormat();
		if (pf == null)
		{
			return result;
		}
		result = pf.getOrientation() == PageFormat.PORTRAIT;
		return result;
	}
}
