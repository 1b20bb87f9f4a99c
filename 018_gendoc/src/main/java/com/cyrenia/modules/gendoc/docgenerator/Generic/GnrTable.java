/*
 * Builds the layout model of a table from an iteration section. It copies the border, padding and
 * paging options and derives top and bottom margins from the header and footer controls. It
 * collects the header area, each consistent, non-disabled static section's area and the footer
 * area into one list and hands that list to GnrUtils.createTableBundles. It then splits the
 * resulting bundles into a header bundle, a footer bundle and ordered body bundles. The print
 * methods delegate to those bundles.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.modules.gendoc.templatemanager.BorderStyle;
import com.cyrenia.modules.gendoc.templatemanager.Bounds;
import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplStaticSection;

import java.util.Enumeration;
import java.util.Vector;

public class GnrTable
{
	//-----------------
	//instance members
	//-----------------

	//table properties

	public double m_leftMargin;
	/**
	 * May be negative when a header control sits above the header's top edge.
	 */
	public double m_topMargin;
	/**
	 * Footer height left below the lowest footer control.
	 */
	public double m_bottomMargin;
	public double m_width;
	public int m_gridColNum;
	public double[] m_gridColWidths;
	public BorderStyle m_tableBorder;
	public int m_horzInsideBorderStyle;
	public int m_vertInsideBorderStyle;
	public boolean m_specHeaderBorder;
	public double m_horzPadding;
	public double m_vertPadding;
	public boolean m_headerOnEachPage;
	public boolean m_preventRowBreaking;

	//other members

	private GnrReportGenerator reportGenerator;
	/**
	 * The header and footer bundles are never null after construction, because empty placeholders
	 * are created when no area supplied one.
	 */
	private GnrTableBundle m_tblHeaderBundle;
	private GnrTableBundle m_tblFooterBundle;
	/**
	 * Body bundles in template order, one per contained static section area that produced a
	 * bundle.
	 */
	private Vector m_tblBodyBundles;
	
	
	public GnrTable(TmplIterationSection iterSection, GnrReportGenerator rGenerator)
	{
		//init other members

		m_tblHeaderBundle = null;
		m_tblFooterBundle = null;
		m_tblBodyBundles = new Vector();
		
		//init table properties

		reportGenerator = rGenerator;

		m_leftMargin = m_topMargin = m_bottomMargin = 0;

		m_tableBorder = iterSection.getTableBorder();
		m_horzInsideBorderStyle = iterSection.getHorzInsideBorder().getStyle();
		m_vertInsideBorderStyle = iterSection.getVertInsideBorder().getStyle();

		m_specHeaderBorder = iterSection.hasSpecHeaderBorder();

		m_horzPadding = iterSection.getHorzPadding();
		m_vertPadding = iterSection.getVertPadding();
		m_headerOnEachPage = iterSection.headerOnEachPage();
		m_preventRowBreaking = iterSection.preventRowBreaking();

		//form list of areas

		Vector tableAreas = new Vector();		
		GnrArea ha, fa;
				
		if((ha = (GnrArea)iterSection.getHeaderArea()) != null)
		{
			tableAreas.addElement(ha);	//add header area
			
			// Top margin is the smaller of the header height and every control's top. Example:
			// height 20 and controls at y=5 and y=-3 give -3.
			m_topMargin = ha.getHeight();
			for(Enumeration ew = ha.controls().elements(); ew.hasMoreElements(); )
			{
				TmplControl ctl = (TmplControl) ew.nextElement();
				double controlTop = ctl.getBounds().y;
				
				if(m_topMargin > controlTop)	//management of Top's negative values
					m_topMargin = controlTop;
			}
		}

		for(Enumeration e = iterSection.getContainedSections().elements(); e.hasMoreElements(); )
		{
			TmplSection sctn = (TmplSection) e.nextElement();

			// Inconsistent or disabled static sections contribute no rows.
			if(sctn.isConsistent())
			{
				if(sctn instanceof TmplStaticSection && !sctn.isDisabled())
					tableAreas.addElement(((TmplStaticSection)sctn).controlsArea());	//add static section's area
			}
		}

		if((fa = (GnrArea)iterSection.getFooterArea()) != null)
		{
			tableAreas.addElement(fa);	//add footer area
			
			// Starting at 0 means a footer with no controls leaves its whole height as the bottom
			// margin.
			double maxBottom = 0;
			for(Enumeration ew = fa.controls().elements(); ew.hasMoreElements(); )
			{
				TmplControl ctl = (TmplControl) ew.nextElement();
				Bounds bounds = ctl.getBounds();
				double controlBottom = bounds.y + bounds.height;
				
				if(maxBottom < controlBottom)
					maxBottom = controlBottom;
			}
			
			// Example: footer height 30 with control bottoms 22 and 25 gives a bottom margin of 5.
			m_bottomMargin = fa.getHeight() - maxBottom;
		}
		
		//create table bundles
		
		GnrUtils.createTableBundles(tableAreas, this, rGenerator);

		// After bundles are built, header and footer areas are taken out of the list so that only
		// body areas remain for the loop below.
		if(ha != null)
		{
			if(ha.m_tblBundle != null) 
				m_tblHeaderBundle = ha.m_tblBundle;
			tableAreas.removeElement(ha);
		}

		if(fa != null)
		{
			if(fa.m_tblBundle != null) 
				m_tblFooterBundle = fa.m_tblBundle;
			tableAreas.removeElement(fa);
		}

		// Placeholder bundles with a null area always pass testEnableCondition and have no
		// hyperlink.
		if(m_tblHeaderBundle == null) m_tblHeaderBundle = rGenerator.createTableBundle(this, null);
		if(m_tblFooterBundle == null) m_tblFooterBundle = rGenerator.createTableBundle(this, null);

		//create body bundles array

		for(Enumeration ew = tableAreas.elements(); ew.hasMoreElements(); )
		{
			GnrArea gnrArea = (GnrArea)ew.nextElement();
			// Areas whose m_tblBundle is null add no body row.
			if(gnrArea.m_tblBundle != null) 
				m_tblBodyBundles.addElement(gnrArea.m_tblBundle);
		}
	}

/*------------------------------------------------------------------------------
 	Prints table body rows and returns 'true' if any enabled row was printed.
 -----------------------------------------------------------------------------*/	
	boolean printBodyRows(GnrContext gnrContext, double leftIndent) throws CancelException
	{
		boolean printed = false;

		// Cancellation is checked once per call, before any row is printed, and progress is
		// counted once per call, not per bundle.
		reportGenerator.checkCancelRequest();

		for(Enumeration e = m_tblBodyBundles.elements(); e.hasMoreElements(); )
		{
			GnrTableBundle tableBundle = (GnrTableBundle)e.nextElement();
		
			// Each bundle decides separately whether it prints for this context.
			if (tableBundle.testEnableCondition(gnrContext))
			{
				// Every enabled bundle prints, so several static sections can each add rows.
				tableBundle.printAsTableBody(gnrContext, leftIndent);

				printed = true;
			}
		}
		
		reportGenerator.hitProgressCounter();
			
		return printed;
	}

	/**
	 * Header and footer print without any enable test.
	 */
	void printFooter(GnrContext gnrContext, double leftIndent)
	{
		m_tblFooterBundle.printAsTableFooter(gnrContext, leftIndent);
	}

	void printHeader(GnrContext gnrContext, double leftIndent)
	{
		m_tblHeaderBundle.printAsTableHeader(gnrContext, leftIndent);
	}
};
