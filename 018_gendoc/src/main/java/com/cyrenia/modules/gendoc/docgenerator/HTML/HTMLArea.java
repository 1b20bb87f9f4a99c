/*
 * Renders one template area as HTML through a shared HTMLContext. It prints the area's paragraphs
 * in order, turning the vertical gaps between them into each paragraph's space before and
 * indenting each by the caller's offset. Whatever height the area has below its last paragraph
 * goes into m_extraSpaceBefore for the next output. An area without controls adds its whole height
 * there instead. Page-break flags and the suppress-formatting flag are set on the context only for
 * the time this area prints.
 */
package com.cyrenia.modules.gendoc.docgenerator.HTML;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrArea;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.templatemanager.TmplAreaOwner;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;

import java.awt.Color;
import java.util.Enumeration;

public class HTMLArea extends GnrArea 
{
  private HTMLReportGenerator   m_reportGenerator;

  public HTMLArea(TmplAreaOwner      owner,
                  HTMLReportGenerator repGen) 
  {
    super(owner,repGen);
    m_reportGenerator = repGen;
  }

  protected void notify(Object notifyType) throws TmplNotifyException
  {
    super.notify(notifyType);
    if (notifyType == "notify_tmpl_loaded"   &&   getDelimiter() != null)
    {
      // Registered with black because HTMLContext.makeDelimiter looks the delimiter font up with
      // Color.black, so both must build the same font-table entry.
      m_reportGenerator.m_fontTable.registerFont(getDelimiterFont(),Color.black);
    }
  }

  public void     printArea(GnrContext context, double leftIndent)
  {
    HTMLContext htmlContext       = (HTMLContext)context;
    // Copied into the shared context so paragraphs and controls printed below see it; it is reset
    // at the end of the method.
    htmlContext.m_suppressFormatting = suppressFormatting;

    if (startFromNewPage)
      htmlContext.printPageBreak();

    if (hasControls())
    {
      if (hasHRef())
      {
        String    hRefName = getHRefName(htmlContext);
        // An empty name sets no anchor; a non-empty one is encoded before it is used as the
        // anchor.
        if (hRefName.length() > 0)
        {
          hRefName = m_reportGenerator.encodeHRefName(hRefName);
          m_reportGenerator.setHRefAnchor(hRefName);
        }
      }

      // each paragraph gets the gap to the previous paragraph (or the area top)
      // as its space before; the remaining area height is carried to the next output
      htmlContext.m_spaceAfter                         = 0;      
      HTMLParagraph   prevParagraph               = null;                           
      Enumeration     paragraphEnum               = m_paragraphs.elements();    
      HTMLParagraph   curParagraph;                     
      while (true)  
      {                                             
        curParagraph      = (HTMLParagraph)paragraphEnum.nextElement();     
        // The first paragraph takes in any space left over from earlier output; for example, 6
        // left over and a top of 4.5 give 10, because the cast truncates.
        if (prevParagraph == null)
          htmlContext.m_spaceBefore = (int)(htmlContext.m_extraSpaceBefore + curParagraph.getTop());                  
        else
          htmlContext.m_spaceBefore = (int)(curParagraph.getTop() - prevParagraph.getBottom());   
        // Paragraph offsets are relative to the area, so the caller's indent is added on top.
        htmlContext.m_leftIndent    = (int)(curParagraph.getLeft() + leftIndent);                   
        curParagraph.printParagraph(htmlContext);                                           
        prevParagraph           = curParagraph;                                     
        if (paragraphEnum.hasMoreElements() == false)                                              
          break;                                                                            
      }                                                                                     
      // This replaces rather than adds, because the first paragraph has already absorbed the
      // earlier extra space; for example, a height of 50 and a last bottom of 40 leave 10.
      htmlContext.m_extraSpaceBefore  = (int)(getHeight() - curParagraph.getBottom());                         
      // This clears a break requested before the paragraphs printed; a break requested by
      // breakPageAfter below stays set.
      htmlContext.m_pageBreak           = false;                                                                       
    }
    else
      htmlContext.m_extraSpaceBefore += (int)getHeight();

    if (breakPageAfter)
      htmlContext.printPageBreak();

    htmlContext.m_suppressFormatting = false;
  }

}
