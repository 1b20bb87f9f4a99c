/*
 * Holds template-wide settings: description, title expression, default options, page orientation,
 * paper format, page size, margins and the style table. The constructor fills in defaults.
 * parseTag overwrites single fields from tags read by TmplReader, and writeTags emits them back
 * through TmplWriter. notify converts the six size and margin fields between points and
 * millimetres in place, depending on which message string it receives.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.io.IOException;
import java.util.Vector;

public class TmplProperties
{
	// public data members
	public String description;
	public String titleExpression;
	/**
	 * The numeric size defaults below are the values that notify can convert between points and
	 * millimetres.
	 */
	public int pageOrient;
	public int paperFormat;
	public double pageWidth;
	public double pageHeight;
	public double leftMargin;
	public double rightMargin;
	public double topMargin;
	public double bottomMargin;
	public TmplStyleTable styleTable;
	public Vector defaultOptions;
	
	TmplManager m_tmplManager;

	// construction/destruction
	TmplProperties(TmplManager tmplManager)
	{
		description = new String();
	   titleExpression = new String();
		pageOrient = 0;
		paperFormat = 1;
		pageWidth = 612.0;
		pageHeight = 792.0;
		leftMargin = 90;
		rightMargin =	90;
		topMargin = 72;
		bottomMargin = 72;
		styleTable = new TmplStyleTable(this);
		defaultOptions = new Vector();

		m_tmplManager = tmplManager;
	}


	// operations
	void notify(Object param)
	{
		// The parameter is compared with ==, so only the same String instance, such as the
		// interned literal, triggers a conversion; an equal string built at run time changes
		// nothing.
		if (param == "mb_to_pt")
		{
			// convert from millimeters to points
			pageWidth = MiscUtils.mm2pt(pageWidth);
			pageHeight = MiscUtils.mm2pt(pageHeight);
			leftMargin = MiscUtils.mm2pt(leftMargin);
			rightMargin = MiscUtils.mm2pt(rightMargin);
			topMargin = MiscUtils.mm2pt(topMargin);
			bottomMargin = MiscUtils.mm2pt(bottomMargin);
		}
		else if (param == "mb_to_mm")
		{
			// convert from points to millimeters
			pageWidth = MiscUtils.pt2mm(pageWidth);
			pageHeight = MiscUtils.pt2mm(pageHeight);
			leftMargin = MiscUtils.pt2mm(leftMargin);
			rightMargin = MiscUtils.pt2mm(rightMargin);
			topMargin = MiscUtils.pt2mm(topMargin);
			bottomMargin = MiscUtils.pt2mm(bottomMargin);
		}
	}

	
	boolean parseTag(TmplReader reader) throws ReadTemplateException, IOException
	{
		String lexeme = reader.currentLexeme();
		
		// Unknown tags return false with no fallback, leaving them to the caller.
		if (lexeme.equals("DESCR"))
			description = reader.parseStringValue();
		else if (lexeme.equals("TITLE_EXPR"))
			titleExpression = reader.parseStringValue();
		else if (lexeme.equals("DEFAULT_OPTIONS"))
			reader.parseOptionList(defaultOptions);
		else if (lexeme.equals("PAGE_WIDTH"))
			pageWidth = reader.parseNumericValue();
		else if (lexeme.equals("PAGE_HEIGHT"))
			pageHeight = reader.parseNumericValue();
		else if (lexeme.equals("PAGE_ORIENT"))
			pageOrient = reader.parsePageOrientValue();
		else if (lexeme.equals("PAPER"))
			paperFormat = reader.parsePaperFormatValue();
		else if (lexeme.equals("LEFT_MARG"))
			leftMargin = reader.parseNumericValue();
		else if (lexeme.equals("RIGHT_MARG"))
			rightMargin = reader.parseNumericValue();
		else if (lexeme.equals("TOP_MARG"))
			topMargin = reader.parseNumericValue();
		else if (lexeme.equals("BOTTOM_MARG"))
			bottomMargin = reader.parseNumericValue();
		else if (lexeme.equals("<STYLES>"))
			reader.parseStyleTable(styleTable);
		else
			return false;
		
		return true;
	}


	void writeTags(TmplWriter writer) throws IOException		
	{
		if (description.length() > 0)
			writer.writeStringValue(description, "DESCR");
		if (titleExpression.length() > 0)
			writer.writeStringValue(titleExpression, "TITLE_EXPR");
		// Options, orientation and paper are always written. Sizes and margins are written only
		// when positive, so a left margin of 0 is omitted and reads back as the constructor
		// default of 90.
		writer.writeOptionList(defaultOptions.elements(), "DEFAULT_OPTIONS");
		writer.writePageOrientValue(pageOrient, "PAGE_ORIENT");
		writer.writePaperFormatValue(paperFormat, "PAPER");
		if (pageWidth > 0)
			writer.writeNumericValue(pageWidth, "PAGE_WIDTH");
		if (pageHeight > 0)
			writer.writeNumericValue(pageHeight, "PAGE_HEIGHT");
		if (leftMargin > 0)
			writer.writeNumericValue(leftMargin, "LEFT_MARG");
		if (rightMargin > 0)
			writer.writeNumericValue(rightMargin, "RIGHT_MARG");
		if (topMargin > 0)
			writer.writeNumericValue(topMargin, "TOP_MARG");
		if (bottomMargin > 0)
			writer.writeNumericValue(bottomMargin, "BOTTOM_MARG"); 
		if (!styleTable.isEmpty())
		{
			// Styles are renumbered just before writing, and an empty table writes no <STYLES>
			// block at all.
			styleTable.renumberStyles();
			writer.writeStyleTable(styleTable);
		}		
	}

}
