/*
 * A customizer panel for one grid section, showing level, cell and edit-status pages in tabs. The
 * section number given at construction is passed to the pages only when setJCHiGridNode runs, and
 * each page is then initialized with the node. Only the cell page receives the properties editor.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JTabbedPane;

/**
 * Panel with a tabbed pane holding the level, cell and edit status pages of a section
 */
public class AbstractSectionPage extends FormatPage
{
	private static final boolean TRACE = false;

	public static final int LEVEL_PAGE = 0;

	/** Cell Page. */
	public static final int CELL_PAGE = 1;
	public static final int INDICATOR_PAGE = 2;

	/**
	 * Maximum page.
	 */
	public static final int MAX_PAGE = 3;
	
	JTabbedPane tabManager;
	/**
	 * The order must match LEVEL_PAGE, CELL_PAGE and INDICATOR_PAGE, and the pageNames entries in
	 * the same positions, which are looked up in LocaleBundle as tab titles.
	 */
	FormatPage[] pages = {
			new BaseLevelPage(0),
			new BaseCellPage(0),
			new BaseEditStatusPage(0)
		};
		
	static String[] pageNames =
		{
			"Level",
			"Cell",
			"EditStatusIndicator"
		};	

	int section = 0;
	public AbstractSectionPage(String title, int section)
	{
		super(title);
		this.section = section;

		init();
	}

	/**
	 * Create the custom component.
	 */
	public void init()
	{
		this.setLayout(new GridLayout(1, 1));

		// The tabs are built only once, but each call still adds tabManager to this panel again.
		if (tabManager == null)
		{
			tabManager = new JTabbedPane();
			for (int i = 0; i< MAX_PAGE; i++)
			{
				tabManager.addTab(LocaleBundle.string(pageNames[i]), pages[i]);
			}
			
	    }

		add(tabManager);
	    CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
	}


	public void setEditor(GridPropertiesEditor editor)
	{
		super.setEditor(editor);

		if (tabManager != null)
		{
			// The cast relies on a BaseCellPage sitting at CELL_PAGE, as the fixed pages order
			// ensures.
			BaseCellPage page = (BaseCellPage)tabManager.getComponentAt(CELL_PAGE);
			page.setEditor(editor);
		}
	}

	public void setJCHiGridNode(JCHiGridNode node)
	{
		// Before init has built the tabs there are no pages to update.
		if (tabManager == null)
            return;

		for (int i = 0; i< MAX_PAGE; i++)
		{
			FormatPage page = (FormatPage)tabManager.getComponentAt(i);
			if (page instanceof BaseLevelPage)
				((BaseLevelPage)page).setSection(section);
			else if (page instanceof BaseCellPage)
				((BaseCellPage)page).setSection(section);
			else if (page instanceof BaseEditStatusPage)
				((BaseEditStatusPage)page).setSection(section);
			page.init(node);
		}
	}

	public void setSection(int section)
	{
		// Only stores the number; the pages see it on the next setJCHiGridNode call.
		this.section = section;
	}

	public void showValue()
	{
	}
}
