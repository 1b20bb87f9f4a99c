/*
 * Expands percent-delimited placeholders in header and footer text into the page number, element
 * name, active project name and the current date and time. getHeaderFooterText applies the
 * substitutions in a fixed order through replace, and the five-argument form then adds the
 * per-axis page numbers.
 */
package com.cyrenia.together.util.printer;

import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class provides static data and methods to support the macro substitution needed for header text and footer text.
 */
public class HeaderFooterUtility
{
	//page number::
	public static final String PAGE = "%PAGE%";
	public static final String PAGE_X = "%PAGE_X%";
	public static final String PAGE_Y = "%PAGE_Y%";
	//project name::
	public static final String PROJECT = "%PROJECT%";
	//element in header, footer
	public static final String ELEMENT = "%ELEMENT%";
	//other items::
	public static final String DATE = "%DATE%";
	public static final String TIME = "%TIME%";

	public static String getDate()
	{
		Calendar calendar = new GregorianCalendar();
		// Calendar.MONTH is zero-based, hence the +1. The fields are month.day.year with no zero
		// padding.
		StringBuffer buffer = new StringBuffer(String.valueOf(calendar.get(Calendar.MONTH) + 1));
		buffer.append(".");
		buffer.append(calendar.get(Calendar.DAY_OF_MONTH));
		buffer.append(".");
		buffer.append(calendar.get(Calendar.YEAR));
		return buffer.toString();
	}

	public static String getHeaderFooterText(String text, String elementName, String pageNumber)
	{
		if (text == null)
		{
			return "";
		}
		// A null pageNumber leaves %PAGE% in the text, because replace returns its input when the
		// replacement is null. %PAGE% never matches inside %PAGE_X%.
		String newText = replace(text, PAGE, pageNumber);
		if (elementName != null)
		{
			newText = replace(newText, ELEMENT, elementName);
		}
		else
		{
			newText = replace(newText, ELEMENT, "");
		}
		newText = replace(newText, PROJECT, getProjectName());
		newText = replace(newText, DATE, getDate());
		newText = replace(newText, TIME, getTime());

		return newText;
	}

	public static String getHeaderFooterText(
		String text,
		String elementName,
		String pageNumberAll,
		String pageNumberX,
		String pageNumberY)
	{
		String newText = null;
		newText = getHeaderFooterText(text, elementName, pageNumberAll);
		// Null X or Y page numbers leave their placeholders unchanged.
		newText = replace(newText, PAGE_X, pageNumberX);
		return replace(newText, PAGE_Y, pageNumberY);
	}

	public static String getProjectName()
	{
		IdeProject project = IdeProjectManagerAccess.getProjectManager().getActiveProject();
		if (project != null)
		{
			return project.getName();
		}
		else
		{
			return "";
		}
	}

	public static String getTime()
	{
		Calendar calendar = new GregorianCalendar();
		// There is no zero padding: 9 hours 5 minutes gives "9:5".
		StringBuffer buffer = new StringBuffer(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
		buffer.append(":");
		buffer.append(calendar.get(Calendar.MINUTE));
		return buffer.toString();
	}

	private static String replace(String text, String search, String replacement)
	{
		// An empty search string is refused because begin would never advance, and the loop would
		// run forever on non-empty text.
		if (text == null || search == null || search.length() == 0 || replacement == null)
		{
			return text;
		}
		StringBuffer buffer = new StringBuffer();
		int begin = 0;
		// Scanning resumes in the original text after each match, so inserted text is never
		// searched again. Example: "a%PAGE%b" with "3" appends "a", then "3", sets begin to 7,
		// finds no further match and appends "b", giving "a3b".
		for (int end = text.indexOf(search, begin); end != -1;
			end = begin < text.length() ? text.indexOf(search, begin) : -1)
		{
			if (begin < end)
			{
				buffer.append(text.substring(begin, end));
			}
			buffer.append(replacement);
			begin = end + search.length();
		}
		if (begin < text.length())
		{
			buffer.append(text.substring(begin));
		}
		return buffer.toString();
	}
}
