/*
 * Wraps one DTDArea in a panel that serves as a tab in the frame manager's tabbed pane. The frame
 * finds its tab by scanning for itself, since no index is stored. applyTitle then names that tab:
 * after the template file for the main area, which also sets the window title, and after the first
 * section's stock name otherwise.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DTDAreaFrame extends JPanel
{
	DTDArea		area;
	
	
	public DTDAreaFrame(DTDArea theArea)
	{
		area = theArea;
		setLayout(new BorderLayout());
		add(area, BorderLayout.CENTER);	
	}
	public void	applyTitle()
	{
		DTD				dtd = area.getDTD();
		String			title;
		String			mainTitle;
		if (isMain())
		{
			String		fname = dtd.getTemplateFileName().trim();
			mainTitle = "Documentation Designer";
			title	= DTDUtils.fnameFromPath(fname);
			if (title == null || title.length() < 1)
			{
				mainTitle += " - [Noname]";
				title = "<Noname>";	
			}
			else
				mainTitle +=
			 (" - [" + fname + "]");
			// An empty DTD gets the frame manager's default window title instead of the composed
			// one.
			if (dtd.isEmpty)
				dtd.frameManager.setDefaultTitle();
			else
				dtd.frameManager.setTitle(mainTitle);
		}	
		else	title	= area.sectionAt(0).getTmplSection().getStockSectionName();
		if (title.length() == 0)	title = "  ";
		int		idx = myIndex();
		// When the frame is not found among the tabs, no tab title is set.
		if (idx >= 0)
			dtd.frameManager.tabPane.setTitleAt(idx, title);
	}
	public void	close()
	{
		// After close, area is null and every method that reads it would fail, so the frame must
		// not be used again.
		area.getDTD().frameManager.tabPane.removeTabAt(myIndex());
		remove(area);
		area = null;
	}
	public DTDArea getDTDArea()
	{
		return area;	
	}
	public boolean	isMain()
	{
		if (area.getDTD().getMainArea() == area)	return true;
		return false;	
	}
	public int	myIndex()
	{
		DTD			dtd = area.getDTD();	
		// Scans tabs by identity and returns the first one holding this panel, or -1 if none does.
		for (int cnt=0 ; cnt< dtd.frameManager.tabPane.getTabCount() ; cnt++)
		{
			if (dtd.frameManager.tabPane.getComponentAt(cnt) == this)
				return cnt;
		}
		return -1;	
	}
	public JTabbedPane	tabPane()
	{
		return area.getDTD().frameManager.tabPane;	
	}
	public void	toFront()
	{
			tabPane().setSelectedIndex(myIndex());
	}
}
