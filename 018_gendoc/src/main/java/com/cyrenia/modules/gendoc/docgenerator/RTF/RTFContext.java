package com.cyrenia.modules.gendoc.docgenerator.RTF;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.Font;

/**
 * Carries the paragraph formatting state used while writing RTF and builds the paragraph control
 * words from it. Indents and spacing are held in twips, the area width in points. Child contexts
 * copy every field from their parent; updateParentContext hands the pending space and page break
 * back.
 */
public class RTFContext extends GnrContext
{
  private RTFReportGenerator m_reportGenerator;

  public int m_leftIndent    = 0;
  int     m_rightIndent      = 0;
  int     m_spaceBefore      = 0;
  int     m_spaceAfter       = 0;
  int     m_areaAlign        = 0;
  double  m_areaWidth;
  int     m_extraSpaceBefore = 0;
  boolean m_useFontBgrColor  = false;
  boolean m_keepParIntact    = false;
  boolean m_keepParWithNext  = false;
  boolean m_startFromNewPage = false;
  /** Codes that end a paragraph; emptied for the last paragraph of a table cell */
  String  m_parEnd           = "\\par";

  public RTFContext(RTFContext parentContext)
  {
    super(parentContext);
    m_reportGenerator  = parentContext.m_reportGenerator;
    m_leftIndent       = parentContext.m_leftIndent;
    m_rightIndent      = parentContext.m_rightIndent;
    m_spaceBefore      = parentContext.m_spaceBefore;
    m_spaceAfter       = parentContext.m_spaceAfter;
    m_areaAlign        = parentContext.m_areaAlign;
    m_areaWidth        = parentContext.m_areaWidth;
    m_extraSpaceBefore = parentContext.m_extraSpaceBefore;
    m_useFontBgrColor  = parentContext.m_useFontBgrColor;
    m_keepParIntact    = parentContext.m_keepParIntact;
    m_keepParWithNext  = parentContext.m_keepParWithNext;
    m_startFromNewPage = parentContext.m_startFromNewPage;
    m_parEnd           = parentContext.m_parEnd;
  }

  public RTFContext(RTFReportGenerator repGen, Object rootRwiObject)
  {
    super(repGen, rootRwiObject);
    m_reportGenerator = repGen;
    m_areaWidth       = repGen.getPageWidth();
  }

  public final GnrContext duplicate()
  {
    return new RTFContext(this);
  }

  /** \ql, \qc or \qr for the horizontal alignment 0, 1 or 2. */
  public static String getHorzAlignCodes(int align)
  {
    switch (align)
    {
      case 1:
        return "\\qc";
      case 2:
        return "\\qr";
      default:
        return "\\ql";
    }
  }

  final String getHorzAlignCodes()
  {
    return getHorzAlignCodes(m_areaAlign);
  }

  /** Style reference of a paragraph (\s) or character (\cs) style. */
  static String makeStyleCodes(TmplStyle tmplStyle)
  {
    if (tmplStyle == null)
      return new String();
    return (tmplStyle.getStyleType() == 0 ? "\\s" : "\\cs") + String.valueOf(tmplStyle.getStyleNo());
  }

  /** Single (1) or double (2) underline codes. */
  static String makeUnderlineCodes(int underline)
  {
    switch (underline)
    {
      case 1:
        return "\\ul";
      case 2:
        return "\\uldb";
      default:
        return new String();
    }
  }

  static String makeStrikethroughCodes(boolean strikethrough)
  {
    return strikethrough ? "\\strike" : new String();
  }

  /**
   * Codes that open a paragraph: paragraph defaults, table membership, the formatting style and
   * a pending page break.
   */
  public final String getParStartCodes()
  {
    String codes = "\\pard";
    if (isTableMode())
      codes += "\\intbl";
    codes += "\\plain";
    if (m_formattingStyle != null && m_formattingStyle.getStyleType() == 0)
      codes += makeStyleCodes(m_formattingStyle);
    if (m_startFromNewPage && !isTableMode())
      codes += "\\pagebb";
    return codes;
  }

  final String getKeepParIntactCodes()
  {
    return m_keepParIntact ? "\\keep" : new String();
  }

  final String getKeepParWithNextCodes()
  {
    return m_keepParWithNext ? "\\keepn" : new String();
  }

  public final String getLeftIndentCodes()
  {
    return m_leftIndent != 0 ? "\\li" + String.valueOf(m_leftIndent) : new String();
  }

  final String getRightIndentCodes()
  {
    return m_rightIndent > 0 ? "\\ri" + String.valueOf(m_rightIndent) : new String();
  }

  final String getSpaceBeforeCodes()
  {
    return m_spaceBefore > 0 ? "\\sb" + String.valueOf(m_spaceBefore) : new String();
  }

  final String getSpaceAfterCodes()
  {
    return m_spaceAfter > 0 ? "\\sa" + String.valueOf(m_spaceAfter) : new String();
  }

  /**
   * Writes an empty paragraph exactly the given number of twips high; nothing for zero or less.
   * Without own start codes the context's paragraph start codes are used.
   */
  final void printEmptyParagraph(int height, String parStartCodes)
  {
    if (height <= 0)
      return;
    String codes = parStartCodes != null ? parStartCodes : getParStartCodes();
    print(codes + "\\fs2\\sl-" + String.valueOf(height) + "\\slmult0" + m_parEnd);
  }

  protected String makeAreaDelimiter(TmplIterationSection descSec)
  {
    return makeDelimiter(descSec.getDelimiter(), descSec.getDelimiterFont(), descSec.getDelimiterUnderline());
  }

  protected String makeControlDelimiter(TmplArea tmplArea)
  {
    String delimiter = tmplArea.getDelimiter();
    if (delimiter == null)
      return " ";
    return tmplArea.suppressFormatting
      ? m_reportGenerator.encodeSpecialChars(delimiter)
      : makeDelimiter(delimiter, tmplArea.getDelimiterFont(), tmplArea.getDelimiterUnderline());
  }

  private String makeDelimiter(String delimiter, Font font, int underline)
  {
    if (delimiter == null)
      return new String();
    String codes = new String();
    if (font != null)
      codes += m_reportGenerator.m_fontTable.getFontCodes(font);
    codes += makeUnderlineCodes(underline);
    String text = m_reportGenerator.encodeSpecialChars(delimiter);
    return codes.length() > 0 ? "{" + codes + " " + text + "}" : text;
  }

  /** A paragraph of delimited text; the pending space goes before it, once. */
  protected final void printParagraph(String text, double leftIndent)
  {
    if (text.length() == 0)
      return;
    String codes = getParStartCodes();
    if (m_extraSpaceBefore > 0)
    {
      codes += "\\sb" + String.valueOf(m_extraSpaceBefore);
      m_extraSpaceBefore = 0;
    }
    if (leftIndent > 0)
      codes += "\\li" + String.valueOf(MiscUtils.ptToTwips(leftIndent));
    m_startFromNewPage = false;
    println(codes + " " + text + m_parEnd);
  }

  protected final void updateParentContext()
  {
    if (outputMode() != 1)
    {
      RTFContext parent = (RTFContext)m_parentContext;
      parent.m_extraSpaceBefore = m_extraSpaceBefore;
      parent.m_startFromNewPage = m_startFromNewPage;
    }
  }
}
