/*
 * Acts as a TextMacro that expands the header or footer text chosen at construction, filling in
 * the page number when the print framework supplies one.
 */
package com.cyrenia.together.util.printer;

import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.TextMacro;

/**
 * This handles macro substitution on header or footer when printing
 */
public class HeaderFooterMacro implements TextMacro
{
	public PrintInfoProvider infoProvider;
	public String rudeText;
	public String textToDisplay;
	public String pageNumber;
	public int status = 0;

	public HeaderFooterMacro()
	{
	}

	public HeaderFooterMacro(PrintInfoProvider infoProvider, boolean header)
	{
		this.infoProvider = infoProvider;
		if (header)
		{
			rudeText = infoProvider.getHeaderText();
		}
		else
		{
			rudeText = infoProvider.getFooterText();
		}
	}

	/**
	 * With a flow, or a flowed page (type 2), the page number is known and status becomes 4.
	 * Otherwise pageNumber is null and status is 2, which leaves %PAGE% unexpanded.
	 */
	public int evaluate(JCFlow jcflow, JCPage jcPage)
	{
		if (jcPage == null && jcflow == null)
		{
			pageNumber = null;
			status = 2;
		}
		else
		{
			if (jcflow != null)
			{
				pageNumber = Integer.toString(jcflow.getCurrentPageNumber());
				status = 4;

			}
			else
			{
				// page type 2 is a flowed page
				if (jcPage.getPageType() == 2)
				{
					pageNumber = Integer.toString(jcPage.getPageNumber());
					status = 4;
				}
				else
				{
					pageNumber = null;
					status = 2;
				}
			}
		}
		textToDisplay =
			HeaderFooterUtility.getHeaderFooterText(rudeText, infoProvider.getElementName(), pageNumber);
		return status;
	}

	public int getStatus()
	{
		return status;
	}

	public String getText()
	{
		// "-1" is returned until evaluate has run.
		if (textToDisplay == null)
		{
			return "-1";
		}
		return textToDisplay;
	}
}
