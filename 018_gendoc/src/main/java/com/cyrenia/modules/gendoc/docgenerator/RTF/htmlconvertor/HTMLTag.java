/*
 * Models one HTML tag: its name, whether it closes, its attributes and the text that came before
 * it. parseTag turns the text between '<' and '>' into a tag, or returns null when that text is
 * not a tag. HTMLConvertor.scanTags then keeps only the names in a recognized list, sets tagName
 * to that list's constant and fills textBeforeTag. Static tables map each font tag name to its RTF
 * start codes and to a placeholder end mark. HTMLConvertor uses those marks when a closing tag
 * falls in a different paragraph from its opening tag.
 */
package com.cyrenia.modules.gendoc.docgenerator.RTF.htmlconvertor;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Hashtable;

public class HTMLTag	{
	static final String NUMBER_LIST_TAG = "OL";
	static final String BULLET_LIST_TAG = "UL";
	static final String LIST_ITEM_TAG = "LI";
	static final String[] LIST_TAGS = { "OL", "UL", "LI" };
	
	static final String PRE_TAG = "PRE";
	static final String[] PRE_TAGS = { "PRE" };
	
	static final String P_TAG = "P";
	static final String H1_TAG = "H1";
	static final String H2_TAG = "H2";
	static final String H3_TAG = "H3";
	static final String H4_TAG = "H4";
	static final String H5_TAG = "H5";
	static final String H6_TAG = "H6";
	static final String[] PARAGRAPH_TAGS = { P_TAG, H1_TAG, H2_TAG, H3_TAG, H4_TAG, H5_TAG, H6_TAG };
	
	static final String FONT_TAG = "FONT";
	static final String I_TAG = "I";
	static final String B_TAG = "B";
	static final String U_TAG = "U";
	static final String CODE_TAG = "CODE";
	static final String TT_TAG = "TT";
	static final String EM_TAG = "EM";	
	public static final String FONT2_TAG = "FONT2";
		
	/**
	 * HTMLConvertor.processHTML keeps one stack of open tags per name in this list, so these
	 * effects can span paragraph boundaries.
	 */
	static final String[] FONT_TAGS =
		{ FONT_TAG, FONT2_TAG, I_TAG, B_TAG, U_TAG, CODE_TAG, TT_TAG, EM_TAG };
	
	static final String BR_TAG = "BR";

	/**
	 * The font tags plus BR: the set that createResultPar scans for inside one paragraph.
	 */
	static final String[] OTHER_TAGS = {
		FONT_TAG, FONT2_TAG, I_TAG, B_TAG, U_TAG, CODE_TAG, TT_TAG, EM_TAG, BR_TAG
	};
	
	private HTMLConvertor m_htmlConvertor;

	public String tagName;
	public String textBeforeTag;

	private boolean m_isEndTag = false;
	private Hashtable m_attributes = new Hashtable();
	
	private static Hashtable tagStartFontCodes = new Hashtable();
	/**
	 * These placeholders are put into paragraph text for end tags that have no opener in the same
	 * paragraph. processHTML later turns each one into "}" or deletes it.
	 */
	private static Hashtable endTagEntryMarks;
	static	{
		tagStartFontCodes.put(I_TAG, HTMLConvertor.ITALIC_START_CODES);
		tagStartFontCodes.put(B_TAG, HTMLConvertor.BOLD_START_CODES);
		tagStartFontCodes.put(U_TAG, HTMLConvertor.UNDERLINE_START_CODES);
		tagStartFontCodes.put(CODE_TAG, HTMLConvertor.FIXED_START_CODES);
		tagStartFontCodes.put(TT_TAG, HTMLConvertor.FIXED_START_CODES);
		tagStartFontCodes.put(EM_TAG, HTMLConvertor.ITALIC_START_CODES);

		endTagEntryMarks = new Hashtable();
		endTagEntryMarks.put(FONT_TAG, "?\\font?");
		endTagEntryMarks.put(I_TAG, "?\\i?");
		endTagEntryMarks.put(B_TAG, "?\\b?");
		endTagEntryMarks.put(U_TAG, "?\\u?");
		endTagEntryMarks.put(CODE_TAG, "?\\code?");
		endTagEntryMarks.put(TT_TAG, "?\\tt?");
		endTagEntryMarks.put(EM_TAG, "?\\em?");
		endTagEntryMarks.put(FONT2_TAG, "?\\font2?");
	}

	public HTMLTag(HTMLConvertor htmlConvertor, String tagName, String textBeforeTag)	{
		m_htmlConvertor = htmlConvertor;
		this.tagName = tagName;
		this.textBeforeTag = textBeforeTag;
	}

	public HTMLTag(HTMLConvertor htmlConvertor, String tagName, boolean isEndTag)	{
		m_htmlConvertor = htmlConvertor;
		this.tagName = tagName;
		m_isEndTag = isEndTag;
	}

	/**
	 * Returns null for a name without a mark, while the static variant returns an empty string.
	 */
	public String getEndTagEntryMark()	{
		return (String)endTagEntryMarks.get(tagName);
	}

	public static String getEndTagEntryMark(String tagName)	{
		String endTagEntryMark = (String)endTagEntryMarks.get(tagName);
		return endTagEntryMark != null ? endTagEntryMark : new String();
	}

	/**
	 * FONT and FONT2 have no entry in the table, so their codes come from attributes. FONT's COLOR
	 * value goes through convertHTMLColor, and FONT2's FONTCODES value is used as given. Any other
	 * unmapped name yields an empty string.
	 */
	public String getStartFontCodes()	{
		String fontCodes = (String)tagStartFontCodes.get(tagName);
		if (fontCodes == null)	{
			// This is a reference comparison, so it relies on tagName being the shared constant
			// that scanTags assigns.
			if (tagName == FONT_TAG)	{
				String htmlColorValue = (String)m_attributes.get("COLOR");
				fontCodes = m_htmlConvertor.convertHTMLColor(htmlColorValue);
			}
			else if (tagName == FONT2_TAG)	{
				fontCodes = (String)m_attributes.get("FONTCODES");
				if (fontCodes == null)
					fontCodes = new String();
			}
			else
				fontCodes = new String();
		}
		return fontCodes;
	}
	
	public boolean isEndTag()	{
		return m_isEndTag;
	}

	public boolean isEndTag(String tagName)	{
		// Same reference comparison as getStartFontCodes, so callers pass the constants or
		// identical literals.
		return this.tagName == tagName && m_isEndTag;
	}

	public boolean isStartTag()	{
		return !m_isEndTag;
	}

	public boolean isStartTag(String tagName)	{
		return this.tagName == tagName && !m_isEndTag;
	}
	
	/**
	 * tagText excludes the angle brackets. For example, "/B" gives name "B" as an end tag, and
	 * "font color=red" gives name "font" with attribute COLOR=red.
	 */
	public static HTMLTag parseTag(HTMLConvertor htmlConvertor, String tagText)	{
		if (tagText == null)
			return null;
		
		boolean isEndTag = false;
		// process tag name of closing HTML tag (beginning with /)
		if (tagText.startsWith("/"))	{
			tagText = tagText.substring(1);
			isEndTag = true;
		}
		if (tagText.length() == 0)
			// something else than a tag (must at least contain a tag name)
			return null;

		if (!Character.isLetter(tagText.charAt(0)))
			// something else than a tag (tag name must start with a letter)
			return null;
		
		// search for tag end position: end position = index of first character after tag name
		int i = 0;
		// The name ends at the first whitespace. Any other non-alphanumeric character rejects the
		// text, so "br/" yields null.
		while (i < tagText.length())	{
			char c = tagText.charAt(i);
			if (Character.isLetterOrDigit(c))	{
				i = i+1;
			}
			else if (Character.isWhitespace(c))	{
				break;
			}
			else	{
				// something else than a tag (tag name must consist of letters and digits)
				return null;
			}
		}

		String tagName = tagText.substring(0, i);
		
		HTMLTag htmlTag = new HTMLTag(htmlConvertor, tagName, isEndTag);
		// Only the text after the name is tokenized. Words are letters, digits and underscore, and
		// double quotes delimit quoted values.
		StreamTokenizer tokenizer = new StreamTokenizer(new StringReader(tagText.substring(i)));
		tokenizer.resetSyntax();
		tokenizer.wordChars('a' , 'z');
		tokenizer.wordChars('A' , 'Z');
		tokenizer.wordChars('0' , '9');
		tokenizer.wordChars('_' , '_');
		tokenizer.whitespaceChars(0, 32);
		tokenizer.quoteChar('\"');

		try	{
			// Attributes must follow the pattern name = value. At the first token that breaks it,
			// parsing stops and the attributes already read are kept.
			while (tokenizer.nextToken() != StreamTokenizer.TT_EOF)	{
				if (tokenizer.ttype != StreamTokenizer.TT_WORD)
					break;
	
				// Names are upper-cased so that lookups for "COLOR" and "FONTCODES" match any
				// spelling, while values keep their case.
				String attrName = tokenizer.sval.toUpperCase();
				if (tokenizer.nextToken() != '=')
					break;
				tokenizer.nextToken();
				if (tokenizer.ttype != StreamTokenizer.TT_WORD && tokenizer.ttype != '\"')
					break;
				String attrValue = tokenizer.sval;
				htmlTag.m_attributes.put(attrName, attrValue);								
			}
		}
		catch (IOException e)	{
			// if exception then return HTML tag with parsed attributes
		}
		return htmlTag;
	}

}
