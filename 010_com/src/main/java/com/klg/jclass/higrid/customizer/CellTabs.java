package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import javax.swing.JTabbedPane;

/** 
 * Tabbed pane holding the cell format pages of the customizer.
 *
 */
public class CellTabs extends JTabbedPane 
{

    private static final boolean TRACE = false;
    // Public Static Vars : tab positions
    /** Cell General Page */
    public static final int CELL_GENERAL_PAGE = 0;
	
    /** Cell Font Page */
    public static final int CELL_FONT_PAGE = 1;
    
    /** Cell Color Page */
    public static final int CELL_COLOR_PAGE = 2;
	
    /** Cell Edit Page */
    public static final int CELL_EDIT_PAGE = 3;

    /** Summary Column Page */
    public static final int CELL_SUMMARY_COLUMN_PAGE = 4;
    
    /** Number of supported Pages */
    public final static int NUM_OF_PAGES = 5 ;

    /**
     * Created once for each instance; tab index i always holds pages[i], so tab
     * positions match the page constants.
     */
    CellFormatPage [] pages ;
	
    static 
    {
		// Each array lists the page constants a section uses; the order must stay ascending so
		// getCurrentPages lines up with tab order.
		pagesHeader = new int[] {CELL_GENERAL_PAGE, CELL_FONT_PAGE, CELL_COLOR_PAGE};
		pagesRecord = new int[] {CELL_GENERAL_PAGE, CELL_FONT_PAGE, CELL_COLOR_PAGE, CELL_EDIT_PAGE};
		pagesSummary = new int[] {CELL_GENERAL_PAGE, CELL_FONT_PAGE, CELL_COLOR_PAGE, CELL_SUMMARY_COLUMN_PAGE};
	
    }
    static int [] pagesHeader ;
    static int [] pagesRecord ;
    static int [] pagesSummary ;

    JCHiGridNode node;
    int section;
		
    /**
     * Creates a new <code>CellTabs</code> instance.
     *
     */
    public CellTabs(final int section)
    {
		super();
		this.section = section;
		init();
    }
	
    /**
     * Loops over all pages, not just the current section's, so every tab is greyed out.
     */
    public void disableAllTabs()
    {
		for (int i=0; i<pages.length; i++)
		{
			setEnabledAt(i, false);
			if (getComponentAt(i)!=null){
		   		 getComponentAt(i).setEnabled(false);
			}
		}
    }

    private void enableTabs()
    {
		// A tab is enabled only if its index appears in the current section's index list.
		for (int i=0; i<pages.length; i++)
		{
			setEnabledAt(i, isTabUsed(i));
			if (getComponentAt(i)!=null){
		   		getComponentAt(i).setEnabled(isTabUsed(i) );
			}
		}
    }

    /**
     * Returns the page indices used by the current section:
     * 0) header
     * 2) record
     * otherwise) summary
     */
    private int [] getCurrentPageIndices()
    {
		int [] current_indices = null ;
		// Section 0 maps to header pages and 2 to record pages; any other value, including 1,
		// falls back to the summary pages.
		switch(section)
		{
			case 0: current_indices = pagesHeader; break;
			case 2: current_indices = pagesRecord; break;
			default: current_indices = pagesSummary; break;
		}
		return current_indices ;
    }

    /**
     * Builds a fresh array of the shared page objects in section order, e.g. section 2 gives
     * general, font, color, edit.
     */
    private CellFormatPage [] getCurrentPages()
    {
		int [] current_indices = getCurrentPageIndices();
		int size = current_indices.length ;
		CellFormatPage [] current_pages = new CellFormatPage[size];
		for (int i=0; i<current_indices.length; i++)
	    	current_pages[i] = pages[current_indices[i]];
		return current_pages ;
    }	
	
    /** 
     * Inserts the tabs on the folder pane. 
     */
    public void init() 
    {
		// Pages and tabs are built only on the first call for this instance; later calls skip
		// this, so the tab components are created once per CellTabs.
		if (pages == null)
		{
			pages = new CellFormatPage[NUM_OF_PAGES] ;
	    	pages[CELL_GENERAL_PAGE] = new CellGeneralPage();
	    	pages[CELL_FONT_PAGE] = new CellFontPage();
	    	pages[CELL_COLOR_PAGE] = new CellColorPage();
	    	pages[CELL_EDIT_PAGE] = new CellEditPage();
	    	pages[CELL_SUMMARY_COLUMN_PAGE] = new CellSummaryColumnPage();
	    	for (int i=0; i<pages.length; i++)
	    	{
				// A page that fails to build its tab is reported and skipped, so later pages still
				// get added.
				try{
		    		CellFormatPage page = pages[i];
		    		addTab(page.getPageName(),page);
		    		setEnabledAt(i, false);
				}catch(Exception e){
		    		e.printStackTrace();
				}
	    	}
		}    
		setSelectedIndex(CELL_GENERAL_PAGE);
    }

    private boolean isTabUsed(int index)
    {
		boolean using = false;
		int [] current_indices = getCurrentPageIndices();
		for (int i=0; i<current_indices.length; i++)
		{
	    	if (current_indices[i]==index)
	    	{
			using = true;
			break;
	    	}
		}
		return using;
    }
	
    public void setEditor (GridPropertiesEditor editor)
    {
		for (int i =0; i<pages.length; i++)
			pages[i].setEditor(editor);
    }
	
    /**
     * Only the pages of the current section receive the node, so pages outside it keep older
     * values.
     */
    public void setJCHiGridNode (JCHiGridNode node, CellFormat cellFormat, SummaryColumn summaryColumn)
    {
		this.node = node;
		CellFormatPage [] current_pages = getCurrentPages();
		for (int i =0; i<current_pages.length; i++)
			current_pages[i].init(node,cellFormat, summaryColumn);
    }

    /**
     * This sets which section this is currently operating on
     */

    public void setSection(final int section)
    {
		// Returns early on the same section so the pages are not reinitialized and the selection
		// stays on its current tab.
		if ( this.section == section)
			return ;
		this.section = section;
		updateTabs();
    }

    public void setSelectedColumn (CellFormat cellFormat, SummaryColumn summaryColumn)
    {
		// A null format means no column is selected, so all tabs are disabled, not just the
		// section's.
		if (cellFormat == null)
			disableAllTabs();
		else
			enableTabs();
		
		CellFormatPage [] current_pages = getCurrentPages();	
		for (int i =0; i<current_pages.length; i++)
		{
			// marks the page as initializing while the column is set, then restores the flag
	    	boolean currentPageInitializing = current_pages[i].isInitializing();
	    	// Setting the flag around the call lets pages tell loading from user edits; the old
	    	// value is restored, not cleared, so nested use keeps working.
	    	current_pages[i].setInitializing(true);
	    	current_pages[i].setSelectedColumn(cellFormat, summaryColumn);
	    	current_pages[i].setInitializing(currentPageInitializing);
		}
    }
	
    private void updateTabs()
    {
		CellFormatPage [] current_pages = getCurrentPages();
    	for (int i =0; i<current_pages.length; i++)
    	{
			// A failing page is reported and skipped so the rest still initialize and the tabs are
			// still enabled.
			try{
	    		CellFormatPage page = current_pages[i];
	    	    page.init(section);
			}catch(Exception e){
	    		e.printStackTrace();
			}
    	}
		enableTabs();
		setSelectedIndex(CELL_GENERAL_PAGE);

    }
}
