/*
 * Holds the formatting state for HTML output at one level of the report and turns it into inline
 * CSS and DIV markup. Child contexts are created with duplicate(), which copies every formatting
 * field from the parent. Leftover vertical space collects in m_extraSpaceBefore. The next
 * non-empty printParagraph consumes it as a top margin, and updateParentContext passes it back up.
 * The same context also builds delimiters wrapped in font-table IDs and underline tags, and boxed
 * DIVs for controls with borders, widths and fill colors.
 */
package com.cyrenia.modules.gendoc.docgenerator.HTML;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrControl;
import com.cyrenia.modules.gendoc.templatemanager.Bounds;
import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplIterationSection;

import java.awt.Color;
import java.awt.Font;

public class HTMLContext extends GnrContext 
{
  private HTMLReportGenerator   m_reportGenerator;
  
  // formatting codes
  
  int               m_leftIndent          = 0;
  /**
   * Indents and spaces are whole points; each one produces CSS only when it is greater than zero.
   */
  int               m_rightIndent         = 0;
  int               m_spaceBefore         = 0;
  int               m_spaceAfter          = 0;
  int               m_areaAlign           = 0;
  double            m_areaWidth;
  /**
   * Space not yet written; printParagraph writes it once as margin-top and then clears it.
   */
  int               m_extraSpaceBefore    = 0;
  boolean           m_useFontBgrColor     = false;
  boolean           m_pageBreak           = false;
  boolean           m_suppressFormatting  = false;

  public HTMLContext(HTMLContext parentContext)
  {
    super(parentContext);
    m_reportGenerator     = parentContext.m_reportGenerator;
    m_leftIndent          = parentContext.m_leftIndent;
    m_rightIndent         = parentContext.m_rightIndent;
    m_spaceBefore         = parentContext.m_spaceBefore;
    m_spaceAfter          = parentContext.m_spaceAfter;
    m_areaAlign           = parentContext.m_areaAlign;
    m_areaWidth           = parentContext.m_areaWidth;
    m_extraSpaceBefore    = parentContext.m_extraSpaceBefore;
    m_useFontBgrColor     = parentContext.m_useFontBgrColor;
    m_pageBreak           = parentContext.m_pageBreak;
    m_suppressFormatting = parentContext.m_suppressFormatting;
  }

 public HTMLContext(HTMLReportGenerator repGen,
                    Object rootRwiObject)
  {
    // The root context starts with zero indents and spaces, and its area width is the page width.
    super(repGen,rootRwiObject);
    m_reportGenerator     = repGen;
    m_areaWidth           = repGen.getPageWidth();
  }

  public final GnrContext duplicate() 
  {
    return new HTMLContext(this);
  }

  /**
   * Produces "#RRGGBB" with each channel zero-padded to two uppercase hex digits; for example, red
   * 255, green 8, blue 0 gives "#FF0800". Null or black gives an empty string, so callers can test
   * the length and leave the color out.
   */
  static String   getColorCodes(Color color)
  {
    if (color == null)
      return new String();

    int[]       rgbColor          = new int[3];
    rgbColor[0] = color.getRed();
    rgbColor[1] = color.getGreen();
    rgbColor[2] = color.getBlue();

    if (rgbColor[0] == 0   &&   rgbColor[1] == 0   &&   rgbColor[2] == 0)  // no need to add color codes for black
      return new String();

    String strColorCodes  = "#";

    for(int i=0; i<3; i++)
    {
      String  c      = Integer.toHexString(rgbColor[i]).toUpperCase();
      int    len  = c.length();
      strColorCodes += (len < 2) ? ("0" + c) : c;
    }

    return strColorCodes;
  }

  final String  getLeftIndentCodes()
  {
    return m_leftIndent > 0
            ? "margin-left:" + String.valueOf(m_leftIndent) + "pt;"
            : new String();
  }

  final String  getSpaceAfterCodes()
  {
    return m_spaceAfter > 0 
            ? "margin-bottom:" + String.valueOf(m_spaceAfter) + "pt;"
            : new String();
  }

  final String  getSpaceBeforeCodes()
  {
    return m_spaceBefore > 0 
            ? "margin-top:" + String.valueOf(m_spaceBefore) + "pt;"
            : new String();
  }

  protected String  makeAreaDelimiter(TmplIterationSection descSec)
  {
    return makeDelimiter(descSec.getDelimiter(),
                          descSec.getDelimiterFont(),
                          descSec.getDelimiterUnderline()
                        );
  }

  /**
   * Without a delimiter string, controls are separated by a plain space when formatting is
   * suppressed and by a non-breaking space otherwise.
   */
  protected String  makeControlDelimiter(TmplArea tmplArea)
  {
    String delimiter = tmplArea.getDelimiter();
    if (delimiter == null)
      return tmplArea.suppressFormatting ? " " : "&nbsp;";
    else
      return tmplArea.suppressFormatting ? delimiter
                                        : makeDelimiter(delimiter,
                                                        tmplArea.getDelimiterFont(),
                                                        tmplArea.getDelimiterUnderline());
  }

  /**
   * Tags are added to the prefix outward-in and prepended to the suffix, so they close in reverse;
   * a known font with underline 1 gives <FONT ID="f2"><U>delimiter</U></FONT>. A font that is not
   * in the table gets no FONT wrapper.
   */
  private String  makeDelimiter(String  delimiter, 
                                Font    font,
                                int     underline)
  {
    String          prefix  = new String();
    String          suffix  = new String();

    String          strFontID  = m_reportGenerator.m_fontTable.getFontID(font,Color.black);
    if (strFontID != null)
    {
      prefix += "<FONT ID=\"";
      prefix += strFontID;
      prefix += "\">";
      suffix = "</FONT>" + suffix;
    };
    switch (underline)
    {
      case 1:
      case 2:
        prefix += "<U>";
        suffix = "</U>" + suffix;
        break;
    }
    return prefix + delimiter + suffix;
  }

  /**
   * Writes one control as its own DIV whose style carries the indent, width, border, spacing and
   * background; with suppressed formatting only the bare output is printed.
   */
  final void  printControlAsBoxedParagraph(TmplControl tmplControl)
  {
    if (m_suppressFormatting)
      println(((GnrControl)tmplControl).makeOutput(this));
    else
    {
      String              parStyleCodes   = new String();
      Bounds              bounds          = tmplControl.getBounds();
      HTMLBorderStyle  borderStyle     = new HTMLBorderStyle(tmplControl.getBorderStyle(),
                                                          tmplControl.getBorderColor(),m_reportGenerator);
      Color               fillColor       = tmplControl.getFillColor();

      parStyleCodes += getLeftIndentCodes();
      // A width is set only when a top, bottom or right border or a fill color shows, so the box's
      // extent is visible.
      if (borderStyle.hasTopSegment()      ||
          borderStyle.hasBottomSegment()   ||
          borderStyle.hasRightSegment()    ||
          fillColor != null)
      {
        parStyleCodes += ("width:" + String.valueOf((int)bounds.width) + "pt;");
      }
      if (borderStyle.isBlank() == false)
      {
        parStyleCodes += borderStyle.makeBorderCodes();
      }
      parStyleCodes += getSpaceBeforeCodes();
      parStyleCodes += getSpaceAfterCodes();
      String  bkgrColor = getColorCodes(fillColor);
      if (bkgrColor.length() > 0)
      {
        parStyleCodes += ("background-color:" + bkgrColor + ';');
      }

      // For example, an indent of 10 with a space before of 4 and no border or fill gives <DIV
      // STYLE="margin-left:10pt;margin-top:4pt;">.
      String        parHeader   = parStyleCodes.length() > 0
                                 ? "<DIV STYLE=\"" + parStyleCodes +  "\">"
                                 : "<DIV>"; 
      println(parHeader + ((GnrControl)tmplControl).makeOutput(this) + "</DIV>");
    }
  }

  /**
   * Only sets the flag; no markup is written here.
   */
  final void printPageBreak()
  {
    m_pageBreak = true;
  }

  protected final void  printParagraph(String text,double leftIndent)
  {
    // Empty text writes nothing and leaves m_extraSpaceBefore pending for the next paragraph.
    if (text.length() == 0)
      return;
  
    String    parStyleCodes = new String();
    if (m_extraSpaceBefore > 0)
    {
      parStyleCodes += "margin-top:" + String.valueOf(m_extraSpaceBefore) + "pt;";
      m_extraSpaceBefore = 0;
    }
    // A fractional indent is truncated, so 12.7 becomes 12pt.
    if (leftIndent > 0)
    {
      parStyleCodes += "margin-left:"+ String.valueOf((int)leftIndent) + "pt;";
    }
  
    String        parHeader   = parStyleCodes.length() > 0
                               ? "<DIV STYLE=\"" + parStyleCodes +  "\">"
                               : "<DIV>";
    println(parHeader + text + "</DIV>");
  }

  /**
   * The child's leftover space replaces the parent's value, unless outputMode() returns 1.
   */
  protected final void  updateParentContext()
  {
    if (outputMode() != 1)
      ((HTMLContext)m_parentContext).m_extraSpaceBefore = m_extraSpaceBefore;
  }
}
