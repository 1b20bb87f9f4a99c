package com.cyrenia.modules.gendoc.docgenerator.RTF;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrArea;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.templatemanager.TmplAreaOwner;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.util.Enumeration;

/**
 * Area of an RTF report template. Prints its paragraphs with the vertical gaps between them as
 * paragraph spacing, marks its hyperlink target with a bookmark, and honours the page break and
 * keep-together settings of the area.
 */
public class RTFArea extends GnrArea
{
  private RTFReportGenerator m_reportGenerator;

  public RTFArea(TmplAreaOwner owner, RTFReportGenerator repGen)
  {
    super(owner, repGen);
    m_reportGenerator = repGen;
  }

  /** The delimiter font is put into the font table when the template is loaded. */
  protected void notify(Object notifyType) throws TmplNotifyException
  {
    super.notify(notifyType);
    if (notifyType == "notify_tmpl_loaded" && getDelimiter() != null)
      m_reportGenerator.m_fontTable.registerFont(getDelimiterFont());
  }

  public void printArea(GnrContext context, double leftIndent)
  {
    RTFContext rtfContext = (RTFContext)context;

    if (startFromNewPage)
      rtfContext.m_startFromNewPage = true;

    if (hasControls())
    {
      if (hasHRef())
      {
        String hRefName = getHRefName(rtfContext);
        if (hRefName.length() > 0)
        {
          hRefName = m_reportGenerator.encodeHRefName(hRefName);
          rtfContext.print("{\\*\\bkmkstart " + hRefName + "}{\\*\\bkmkend " + hRefName + "}");
        }
      }

      TmplStyle savedStyle = rtfContext.m_formattingStyle;
      int savedAlign = rtfContext.m_areaAlign;
      TmplStyle areaStyle = getFormattingStyle(rtfContext);
      if (areaStyle != null)
        rtfContext.m_formattingStyle = areaStyle;
      rtfContext.m_areaAlign = getAlignment() & 3;
      rtfContext.m_keepParIntact = keepAreaIntact;

      // Each paragraph gets the gap to the previous paragraph (or the area top) as its space
      // before; the rest of the area height is carried to the next output.
      rtfContext.m_spaceAfter = 0;
      RTFParagraph prevParagraph = null;
      RTFParagraph curParagraph;
      Enumeration paragraphEnum = m_paragraphs.elements();
      while (true)
      {
        curParagraph = (RTFParagraph)paragraphEnum.nextElement();
        if (prevParagraph == null)
          rtfContext.m_spaceBefore = rtfContext.m_extraSpaceBefore + MiscUtils.ptToTwips(curParagraph.getTop());
        else
          rtfContext.m_spaceBefore = MiscUtils.ptToTwips(curParagraph.getTop() - prevParagraph.getBottom());
        rtfContext.m_extraSpaceBefore = 0;
        rtfContext.m_leftIndent = MiscUtils.ptToTwips(curParagraph.getLeft() + leftIndent);
        // An intact area keeps each paragraph with the next; the last one follows the area's own
        // keep-with-next setting.
        rtfContext.m_keepParWithNext = paragraphEnum.hasMoreElements() ? keepAreaIntact : keepWithNextArea;
        curParagraph.printParagraph(rtfContext);
        rtfContext.println();
        // The page break goes before the first paragraph only.
        rtfContext.m_startFromNewPage = false;
        prevParagraph = curParagraph;
        if (!paragraphEnum.hasMoreElements())
          break;
      }
      rtfContext.m_extraSpaceBefore = MiscUtils.ptToTwips(getHeight() - curParagraph.getBottom());

      rtfContext.m_formattingStyle = savedStyle;
      rtfContext.m_areaAlign = savedAlign;
      rtfContext.m_keepParIntact = false;
      rtfContext.m_keepParWithNext = false;
    }
    else
      rtfContext.m_extraSpaceBefore += MiscUtils.ptToTwips(getHeight());

    if (breakPageAfter)
      rtfContext.m_startFromNewPage = true;
  }
}
