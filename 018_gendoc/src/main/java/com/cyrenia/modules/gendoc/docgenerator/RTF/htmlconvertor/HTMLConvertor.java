package com.cyrenia.modules.gendoc.docgenerator.RTF.htmlconvertor;

import com.cyrenia.modules.gendoc.docgenerator.RTF.RTFContext;
import com.cyrenia.modules.gendoc.docgenerator.RTF.RTFReportGenerator;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class HTMLConvertor	{
	static final int PAR_VERT_SPACING = 180;
	static final int CODE_PAR_VERT_SPACING = 240;

	static final String ITALIC_START_CODES = "\\i";
	static final String BOLD_START_CODES = "\\b";
	static final String FIXED_START_CODES = "\\f1";
	static final String UNDERLINE_START_CODES = "\\ul";
	
	private RTFReportGenerator m_reportGenerator;
	
	private Vector m_markupLists = new Vector();

	private Hashtable m_stdNamedColors = new Hashtable();
	
	public HTMLConvertor(RTFReportGenerator reportGenerator)	{
		m_reportGenerator = reportGenerator;
		m_stdNamedColors.put("black", new Color(0x00, 0x00, 0x00));
		m_stdNamedColors.put("maroon", new Color(0x80, 0x00, 0x00));
		m_stdNamedColors.put("green", new Color(0x00, 0x80, 0x00));
		m_stdNamedColors.put("olive", new Color(0x80, 0x80, 0x00));
		m_stdNamedColors.put("navy", new Color(0x00, 0x00, 0x80));
		m_stdNamedColors.put("purple", new Color(0x80, 0x00, 0x80));
		m_stdNamedColors.put("teal", new Color(0x00, 0x80, 0x80));
		m_stdNamedColors.put("gray", new Color(0x80, 0x80, 0x80));
		m_stdNamedColors.put("silver", new Color(0xC0, 0xC0, 0xC0));
		m_stdNamedColors.put("red", new Color(0xFF, 0x00, 0x00));
		m_stdNamedColors.put("lime", new Color(0x00, 0xFF, 0x00));
		m_stdNamedColors.put("yellow", new Color(0xFF, 0xFF, 0x00));
		m_stdNamedColors.put("blue", new Color(0x00, 0x00, 0xFF));
		m_stdNamedColors.put("magenta", new Color(0xFF, 0x00, 0xFF));
		m_stdNamedColors.put("cyan", new Color(0x00, 0xFF, 0xFF));
		m_stdNamedColors.put("white", new Color(0xFF, 0xFF, 0xFF));
	}
	
	/**
	 * Accepts a named color, a name prefixed with "dark" or "light", or a hex value with an
	 * optional '#'. Case and surrounding blanks are ignored. The color-table codes are requested
	 * even when color is still null because nothing matched.
	 */
	public String convertHTMLColor(String htmlColor)	{
		Color color = null;
		if (htmlColor != null && htmlColor.trim().length() > 0)	{
			htmlColor = htmlColor.trim().toLowerCase();
			if (htmlColor.startsWith("dark"))	{
				String colorName = htmlColor.substring(4);
				color = (Color)m_stdNamedColors.get(colorName);
				// Each darker() scales the components by 0.7, so "darkred" goes 255 -> 178 -> 124
				// -> 86, giving (86, 0, 0). A prefixed name that is not in the table is not tried
				// as hex.
				if (color != null)
					color = color.darker().darker().darker();
			}
			else if (htmlColor.startsWith("light"))	{
				String colorName = htmlColor.substring(5);
				color = (Color)m_stdNamedColors.get(colorName);
				if (color != null)
					color = color.brighter().brighter().brighter();
			}
			else	{
				color = (Color)m_stdNamedColors.get(htmlColor);
				if (color == null)	{
					while (htmlColor.startsWith("#"))
						htmlColor = htmlColor.substring(1);
		
					// Short values are padded with zeros, and only the first six digits are read:
					// "#f00" becomes "f00000", giving (240, 0, 0). Any digits beyond six are
					// ignored.
					if (htmlColor.length() < 6)
						htmlColor = htmlColor + "000000";
					String sR = htmlColor.substring(0, 2);
					String sG = htmlColor.substring(2, 4);
					String sB = htmlColor.substring(4, 6);
					try	{
						int r = Integer.parseInt(sR, 16);
						int g = Integer.parseInt(sG, 16);
						int b = Integer.parseInt(sB, 16);
						color = new Color(r, g, b);
					}
					catch (NumberFormatException e)	{
						// (unrecognized HTML color)
					}
				}
			}
		}
		return m_reportGenerator.getColorTable().getColorCodes("\\cf", color);
	}

	/**
	 * Builds one paragraph from text with inline tags. A font start tag opens an RTF group and a
	 * matching end tag closes it. An end tag whose start lies in an earlier paragraph leaves a
	 * mark for processHTML. Whitespace is collapsed only when arrangeWhitespaces is set.
	 */
	private ResultPar createResultPar(String text, boolean arrangeWhitespaces)	{
		Vector htmlTags = scanTags(text, HTMLTag.OTHER_TAGS);
		// trim leading whitespaces of paragraph
		for (int i = 0; i < htmlTags.size(); i++)	{
			HTMLTag htmlTag = (HTMLTag)htmlTags.elementAt(i);
			htmlTag.textBeforeTag = MiscUtils.trimLeadingWhitespaces(htmlTag.textBeforeTag);
			if (htmlTag.textBeforeTag.length() > 0)
				break;
		}
		// trim trailing whitespaces of paragraph
		for (int i = htmlTags.size(); --i >= 0; )	{
			HTMLTag htmlTag = (HTMLTag)htmlTags.elementAt(i);
			htmlTag.textBeforeTag = MiscUtils.trimTrailingWhitespaces(htmlTag.textBeforeTag);
			if (htmlTag.textBeforeTag.length() > 0)
				break;
		}

		ResultPar par = new ResultPar();
		String resultText = new String();
		boolean cutLeadingSpace = true;
		for (Enumeration e = htmlTags.elements(); e.hasMoreElements(); )	{
			HTMLTag htmlTag = (HTMLTag)e.nextElement();
			if (arrangeWhitespaces)	{
				// replace sequence of multiple whitespaces by one space
				String s = eliminateExtraSpaces(htmlTag.textBeforeTag);
				// prevent leading blank
				if (s.startsWith(" ") && cutLeadingSpace)
					s = s.substring(1);
				if (!(s.trim().length() <= 0))
					par.onlyBlanks = false;
				resultText += s;
				// Computed from the text alone, before the tag's codes are appended, so a space on
				// both sides of a tag is kept only once.
				cutLeadingSpace = resultText.endsWith(" ");
			}
			else	{
				if (!(htmlTag.textBeforeTag.trim().length() <= 0))
					par.onlyBlanks = false;
				resultText += htmlTag.textBeforeTag;
			}
			// A null tag name marks the trailing text after the last recognized tag.
			if (htmlTag.tagName == null)
				break;
			else if (htmlTag.tagName == HTMLTag.BR_TAG)	{
				resultText += "\\line ";
			}
			else	{
				Stack unfinishedTagStartStack = (Stack)par.unfinishedFontTagStartStacks.get(htmlTag.tagName);
				if (unfinishedTagStartStack == null)	{
					unfinishedTagStartStack = new Stack();
					par.unfinishedFontTagStartStacks.put(htmlTag.tagName, unfinishedTagStartStack);
				}

				if (htmlTag.isStartTag())	{
					// store start font code for matching with possible end tag
					unfinishedTagStartStack.push(htmlTag);
					// open an RTF group with the font codes of the tag
					resultText += '{' + htmlTag.getStartFontCodes() + ' ';
				}
				else	{
					if (!unfinishedTagStartStack.empty())	{
						unfinishedTagStartStack.pop();
						// close the group opened in this paragraph
						resultText += "}";
					}
					else	{
						// end tag without start in this paragraph: keep the tag mark for later resolution
						resultText += htmlTag.getEndTagEntryMark();
					}
				}
			}
		}

		if (!arrangeWhitespaces)	{
			// keep the line breaks of preformatted text as RTF \line markups
			resultText = MiscUtils.replaceChar(resultText, '\n', "\\line ");
		}

		par.parText = resultText;
		return par;
	}

	/**
	 * Maps every whitespace run to a single space, e.g. "a \n\t b" becomes "a b". Leading and
	 * trailing runs are kept as one space each.
	 */
	private String eliminateExtraSpaces(String str)	{
		String resultStr = new String();
		char lastAddedChar = 0;
		for (int i = 0; i < str.length(); i++)	{
			char c = str.charAt(i);
			if (Character.isWhitespace(c))	{
				if (lastAddedChar == ' ')
					continue;
				c = ' ';
			}
			resultStr += c;
			lastAddedChar = c;
		}
		return resultStr;
	}

	/**
	 * Converts HTML text to a vector of ResultPar. Lists are split out first, then PRE blocks,
	 * then paragraph and header tags, then inline font tags. Font tags may span paragraphs and are
	 * reopened in each one.
	 */
	public Vector processHTML(String htmlText)	{
		Vector resultPars = null;
		
		// remove carriage returns from read text
		String text = MiscUtils.removeChars(htmlText, "\r");
		if (m_reportGenerator.parseHtmlTags)	{
			resultPars = processListTags(text);
			
			// distribute start-end font tags over returned paragraphs
			if (resultPars.size() > 0)	{
				// build up table for keeping track of font tags (can exceed paragraph boundaries)
				Hashtable unfinishedFontTagStartStacks = new Hashtable();
				for (int i = 0; i < HTMLTag.FONT_TAGS.length; i++)	{
					String tagName = HTMLTag.FONT_TAGS[i];
					unfinishedFontTagStartStacks.put(tagName, new Stack());
				}
				for (int i = 0; i < resultPars.size(); i++)	{
					ResultPar par = (ResultPar)resultPars.elementAt(i);
					// start codes of font tags closed within this paragraph, sorted by position of their end marks
					Vector sortedCodes = new Vector();
					Hashtable keys = new Hashtable();
					for (Enumeration e = unfinishedFontTagStartStacks.keys(); e.hasMoreElements(); )	{
						String tagName = (String)e.nextElement();
						Stack unfinishedTagStartStack = (Stack)unfinishedFontTagStartStacks.get(tagName);
						String endTagEntryMark = HTMLTag.getEndTagEntryMark(tagName);

						while (true)	{
							if (unfinishedTagStartStack.empty())
								break;
							HTMLTag unfinishedTag = (HTMLTag)unfinishedTagStartStack.peek();
							// Each pass takes the first remaining end mark and pairs it with the
							// most recently opened tag on the stack. Replacing only that one
							// occurrence below lets the next pass find the following mark.
							int pos = par.parText.indexOf(endTagEntryMark);
							if (pos < 0)
								break;
							String s = String.valueOf(pos);
							// Zero-padded to ten digits so that comparing the keys as strings
							// orders them like the positions: 7 becomes "0000000007" and so sorts
							// before 42, which becomes "0000000042".
							String key = MiscUtils.duplicateStr("0", 10 - s.length()) + s;
							// start mark for final stack construction
							String startFontCodes = '{' + unfinishedTag.getStartFontCodes();
							sortedCodes.addElement(startFontCodes);
							keys.put(startFontCodes, key);

							unfinishedTagStartStack.pop();
							// replace end tag marker in paragraph by end mark for final stack construction
							par.parText = MiscUtils.replaceSubstring(par.parText, endTagEntryMark, "}", 1);
						}
						// remove superfluous end tag markers in paragraph
						par.parText = MiscUtils.replaceSubstring(par.parText, endTagEntryMark, "");
					}

					String localFontModifiersStartCodes = new String();
					MiscUtils.sortVector(sortedCodes, keys);
					for (Enumeration sortedEnum = sortedCodes.elements(); sortedEnum.hasMoreElements(); )	{
						// Prepending reverses the order of sortedCodes, so the first code in it
						// ends up innermost, next to the paragraph text.
						localFontModifiersStartCodes = (String)sortedEnum.nextElement() + localFontModifiersStartCodes;
					}
					// transfer all unfinished font tags from the previous paragraphs to this paragraph
					for (Enumeration stackEnum = unfinishedFontTagStartStacks.elements(); stackEnum.hasMoreElements(); )	{
						Stack unfinishedTagStartStack = (Stack)stackEnum.nextElement();
						for (Enumeration tagEnum = unfinishedTagStartStack.elements(); tagEnum.hasMoreElements(); )	{
							HTMLTag unfinishedTag = (HTMLTag)tagEnum.nextElement();
							par.addPrefixCodes(unfinishedTag.getStartFontCodes());
						}
					}

					// calculate number of local end codes required
					int localUnfinishedCount = 0;
					// Tags opened in this paragraph but not closed in it left an unmatched '{' in
					// parText. One '}' per tag closes them at the paragraph end, and adding them
					// to the shared stacks carries them into the following paragraphs.
					for (Enumeration tagNameEnum = unfinishedFontTagStartStacks.keys(); tagNameEnum.hasMoreElements(); )	{
						String tagName = (String)tagNameEnum.nextElement();
						Stack unfinishedTagStartStack = (Stack)unfinishedFontTagStartStacks.get(tagName);
						Stack parUnfinishedTagStartStack = (Stack)par.unfinishedFontTagStartStacks.get(tagName);
						if (parUnfinishedTagStartStack != null)	{
							// add to count of local open font tags
							localUnfinishedCount += parUnfinishedTagStartStack.size();
							// remember this font tag as unfinished
							unfinishedTagStartStack.addAll(parUnfinishedTagStartStack);
						}
					}
					String localFontModifiersEndCodes = MiscUtils.duplicateStr("}", localUnfinishedCount);

					// remove paragraph if empty
					if (par.onlyBlanks)	{
						// The stacks were already updated, so tags opened in a removed paragraph
						// still carry over. Decrementing i keeps the loop on the element that
						// moved into this index.
						resultPars.removeElementAt(i);
						--i;
					}
					else	{
						if (!(localFontModifiersStartCodes.length() <= 0))
							localFontModifiersStartCodes += ' ';	// separate prefixed codes from text with a space
						par.parText = localFontModifiersStartCodes + par.parText + localFontModifiersEndCodes;
					}
				}
				
				if (resultPars.size() > 0)	{
					// no vertical space needed at top of first paragraph
					((ResultPar)resultPars.firstElement()).spaceBefore = 0;
					// no vertical space needed at bottom of last paragraph
					((ResultPar)resultPars.lastElement()).spaceAfter = 0;
				}

				return resultPars;
			}
		}
		else	{
			// if HTML tag parsing is switched off then no font tags are recognized:
			// the whole text has to be retrieved as a single paragraph with given line breaks
			ResultPar par = new ResultPar();
			par.parText = MiscUtils.replaceChar(text, '\n', "\\line ");
			resultPars = new Vector();
			resultPars.addElement(par);
			return resultPars;
		}
			
		// Reached only when parsing is on and processListTags returned no paragraphs; the empty
		// vector is returned.
		return resultPars;
	}

	private Vector processListTags(String htmlText)	{
		Enumeration listTagEnum = scanTags(htmlText, HTMLTag.LIST_TAGS).elements();
		Vector resultPars = new Vector();

		while (listTagEnum.hasMoreElements())	{
			HTMLTag htmlTag = (HTMLTag)listTagEnum.nextElement();
			
			// Blank text between list tags adds no paragraph. An LI outside a list only ends the
			// preceding text.
			if (htmlTag.textBeforeTag.trim().length() > 0)	{
				Vector pars = process_PRE_tags(htmlTag.textBeforeTag);
				resultPars.addAll(pars);
			}

			if (htmlTag.isStartTag(HTMLTag.NUMBER_LIST_TAG))	{
				// The shared enumeration is passed on, so tags the list reads are not seen again
				// by this loop.
				Vector pars = new MarkupNumberList(this, 0, 0).processHTMLInsideList(listTagEnum);
				resultPars.addAll(pars);
				continue;
			}
			else if (htmlTag.isStartTag(HTMLTag.BULLET_LIST_TAG))	{
				Vector pars = new MarkupBulletList(this, 0, 0).processHTMLInsideList(listTagEnum);
				resultPars.addAll(pars);
				continue;
			}
		}
		return resultPars;
	}
	
	/**
	 * Splits text at P and H1-H6 tags, whether start or end. Every piece that ends at a tag gets
	 * PAR_VERT_SPACING below it.
	 */
	private Vector processParagraphTags(String text, boolean arrangeWhitespaces)	{
		Enumeration pTagEnum = scanTags(text, HTMLTag.PARAGRAPH_TAGS).elements();
		Vector resultPars = new Vector();
		boolean h_block_on = false; // is there an open header block?
		while (pTagEnum.hasMoreElements())	{
			HTMLTag htmlTag = (HTMLTag)pTagEnum.nextElement();
	
			ResultPar par = createResultPar(htmlTag.textBeforeTag, arrangeWhitespaces);
			resultPars.addElement(par);
		
			if (h_block_on)	{
				// text following a header tag is shown bold, italic and underlined
				par.addPrefixCodes("\\b\\i\\ul");
				h_block_on = false;
			}
	
			if (htmlTag.tagName == null)	{
				break;
			}
			else	{
				par.spaceAfter = PAR_VERT_SPACING;
				if (htmlTag.isStartTag("H1") || htmlTag.isStartTag("H2") || htmlTag.isStartTag("H3") || 
					htmlTag.isStartTag("H4") || htmlTag.isStartTag("H5") || htmlTag.isStartTag("H6"))	{
					// remember that a header block has started for later
					h_block_on = true;
				}
			}
		}
		return resultPars;
	}

	Vector process_PRE_tags(String text)	{
		Enumeration preTagEnum = scanTags(text, HTMLTag.PRE_TAGS).elements();
		Vector resultPars = new Vector();
		Vector blockPars = new Vector();
		boolean pre_started = false;	// is there an open monospace block?
		while (preTagEnum.hasMoreElements())	{
			HTMLTag htmlTag = (HTMLTag)preTagEnum.nextElement();

			if (pre_started)	{
				Vector pars = processParagraphTags(htmlTag.textBeforeTag, false);
				blockPars.addAll(pars);

				// Inside a block, a nested <PRE> is ignored and its text joins the block. Text
				// that ends without a </PRE> is still flushed as a block.
				if (htmlTag.tagName != null && !htmlTag.isEndTag(HTMLTag.PRE_TAG) && preTagEnum.hasMoreElements())
					continue;
				
				if (blockPars.size() > 0)	{
					// total monospace block, occurred in one or more result paragraphs
					// format and store result paragraphs for block
					ResultPar firstPar = (ResultPar)blockPars.firstElement();
					ResultPar lastPar = (ResultPar)blockPars.lastElement();
					firstPar.addPrefixCodes(FIXED_START_CODES);
					// set vertical spacing for monospace block
					if (firstPar.spaceBefore < CODE_PAR_VERT_SPACING)
						firstPar.spaceBefore = CODE_PAR_VERT_SPACING;
					if (lastPar.spaceAfter < CODE_PAR_VERT_SPACING)
						lastPar.spaceAfter = CODE_PAR_VERT_SPACING;
					resultPars.addAll(blockPars);
					blockPars = new Vector();
				}
				pre_started = false;
			}
			else	{
				Vector pars = processParagraphTags(htmlTag.textBeforeTag, true);
				blockPars.addAll(pars);

				// A stray </PRE> outside a block is ignored and the text keeps accumulating.
				if (htmlTag.tagName != null && !htmlTag.isStartTag(HTMLTag.PRE_TAG) && preTagEnum.hasMoreElements())
					continue;
					
				resultPars.addAll(blockPars);
				blockPars = new Vector();
				// text after <PRE> is preformatted until the matching </PRE>
				pre_started = true;
			}
		}
		return resultPars;
	}
	
	int registerMarkupList(MarkupList markupList)	{
		// returns the 1-based index of the registered list
		m_markupLists.addElement(markupList);
		return m_markupLists.size();
	}

	// HTML parsing specific methods
	
	private Vector scanTags(String htmlText, String[] recognizedTags)
	{
		// Splits htmlText at the tags named in recognizedTags, matched case-insensitively. Each
		// returned tag carries the text since the previous recognized tag, and unrecognized tags
		// stay in that text verbatim. Non-empty trailing text comes last with a null tag name, so
		// empty input gives an empty vector.
		Vector resultTags = new Vector();
		
		int startPos = 0;
		int pos = 0;
		int tagEndPos;
		while ((pos = htmlText.indexOf('<', pos)) >= 0)	{
			pos = pos + 1;
			// Find index of next tag end character (>) in HTML text.
			tagEndPos = htmlText.indexOf('>', pos);
			if (tagEndPos < 0)	{
				// If no tag end is found, stop scanning the text for tags.
				break;
			}

			HTMLTag htmlTag = HTMLTag.parseTag(this, htmlText.substring(pos, tagEndPos));
			if (htmlTag != null)	{
				for (int i = 0; i < recognizedTags.length; i++)	{
					if (recognizedTags[i].equalsIgnoreCase(htmlTag.tagName))	{
						// normalize tag name to the recognized spelling
						htmlTag.tagName = recognizedTags[i];
						// text between the previous recognized tag and this one
						htmlTag.textBeforeTag = htmlText.substring(startPos, pos - 1);
						resultTags.addElement(htmlTag);
						// fetch next HTML text after tag
						pos = startPos = tagEndPos + 1;
						break;
					}
				}
			}
		}
		String textBeforeTag = htmlText.substring(startPos, htmlText.length());
		if (textBeforeTag.length() > 0)
			resultTags.addElement(new HTMLTag(this, null, textBeforeTag));
		
		return resultTags;
	}

	public void writeListTable(RTFContext context)	{
		// Both tables list m_markupLists in registration order, matching the 1-based indices
		// returned by registerMarkupList.
		if (m_markupLists.size() == 0)
			return;

		context.println("{\\*\\listtable");
		for (Enumeration e = m_markupLists.elements(); e.hasMoreElements(); )	{
			MarkupList markupList = (MarkupList)e.nextElement();
			String s = markupList.getCodesForListTable();
			context.println(s);
		}
		context.println("}");
		context.println("{\\*\\listoverridetable");
		for (Enumeration e = m_markupLists.elements(); e.hasMoreElements(); )	{
			MarkupList markupList = (MarkupList)e.nextElement();
			String s = markupList.getCodesForListOverrideTable();
			context.println(s);
		}
		context.println("}");
	}
}
