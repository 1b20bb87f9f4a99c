package com.cyrenia.modules.gendoc.docgenerator.RTF;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrPanelControl;
import com.cyrenia.modules.gendoc.templatemanager.Bounds;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.Color;
import java.util.Enumeration;

public class RTFPanelControl extends GnrPanelControl
  {
  private RTFReportGenerator m_reportGenerator;

  public RTFPanelControl(TmplControlContainer parentContainer,
                         RTFReportGenerator reportGenerator)
    {
    super(parentContainer, reportGenerator);
    m_reportGenerator=reportGenerator;
    }

  /**
   * Returns as String the paragraph stream of the GnrPanelControl, without
   * the paragraph end codes (ie. '\par') of the last (bottom-most) paragraph.
   * @param context the current RTFContext
   */
  final String makeCellContents(RTFContext context)
    {
    // A fresh buffer so the cell text holds only this panel's output.
    context.setOutputBuffer(new StringBuffer());
    if(hasStockSection())
      {
      // Use customized print for stock section - take extra care to avoid empty paragraphs
      context.m_extraSpaceBefore=context.m_spaceBefore;
      printStockSection(context);
      // If the master page has extra space to spare
      // before the TmplStockPageComponent, add an extra paragraph for it here
      context.printEmptyParagraph(context.m_extraSpaceBefore, null);
      String contents=context.m_outputBuffer.toString();

      // Remove the GnrPanelControl last paragraph '\par'
      if(contents.endsWith("\\par"))
        contents=contents.substring(0, contents.length()-4);
      else if(contents.endsWith("\\par}"))
        contents=new StringBuffer(contents.substring(0, contents.length()-5)).append('}').toString();
      return contents;
      }
    if(m_paragraphs==null)
      return new String();

    // Space after is held back until the last paragraph, so the paragraphs above it get none.
    int spaceAfterAll=context.m_spaceAfter;
    context.m_spaceAfter=0;
    RTFParagraph prevParagraph=null;
    Enumeration paragraphEnumeration=m_paragraphs.elements();

    // A do-while assumes m_paragraphs holds at least one element; an empty vector would make
    // nextElement throw NoSuchElementException.
    do
      {
      RTFParagraph curParagraph=(RTFParagraph)paragraphEnumeration.nextElement();

      // The first paragraph adds its own top offset to the space already pending; later ones use
      // only the gap from the previous paragraph's bottom, so the sum tracks the layout.
      context.m_spaceBefore=(prevParagraph==null?
                                 context.m_spaceBefore+MiscUtils.ptToTwips(curParagraph.getTop())
                                 : MiscUtils.ptToTwips(curParagraph.getTop()-prevParagraph.getBottom()));

      // If last paragraph
      if(!paragraphEnumeration.hasMoreElements())
        {
        // The last paragraph carries the caller's original space after plus the gap between its
        // bottom and the panel's bottom edge.
        context.m_spaceAfter=spaceAfterAll+MiscUtils.ptToTwips(getBounds().height-curParagraph.getBottom());

        // No paragraph end for the last paragraph
        context.m_parEnd=new String();
        }

      context.m_leftIndent=MiscUtils.ptToTwips(curParagraph.getLeft());

      curParagraph.printParagraph(context);
      prevParagraph=curParagraph;
      } while(paragraphEnumeration.hasMoreElements());

    return context.m_outputBuffer.toString();
    }

  /**
   * Prints GnrPanelControl as boxed paragraph into the given RTFContext.
   */
  final void printAsBoxedParagraph(RTFContext context)
    {
    String parCodes=context.getParStartCodes()+"\\keep"; // Make sure box is kept intact

    Bounds myBounds=getBounds();
    RTFBorderStyle myBorderStyle=new RTFBorderStyle(getBorderStyle(), getBorderColor(), m_reportGenerator);
    Color myFillColor=getFillColor();
    if(myFillColor!=null)
      {
      parCodes+=m_reportGenerator.m_colorTable.
                getColorShadingCodes("\\shading", "\\cfpat", "\\cbpat", myFillColor);
      // With a fill colour the segments passed to changeSegments take the fill colour.
      myBorderStyle.changeSegments(0, 1, myFillColor);
      }

    // Check for panel size smaller than the empty space in the page
    context.m_rightIndent=MiscUtils.ptToTwips(context.m_areaWidth-myBounds.width)-context.m_leftIndent+
                            RTFBorderStyle.getBorderWidth(myBorderStyle.getRightStyle());

    // If left-side border segment used, increase left indent
    if(myBorderStyle.hasLeftSegment())
      context.m_leftIndent+=MiscUtils.ptToTwips(m_leftMargin)+
                              RTFBorderStyle.getBorderWidth(myBorderStyle.getLeftStyle());

    parCodes+=context.getLeftIndentCodes();
    parCodes+=context.getRightIndentCodes();

    // Simplest case: No embedded text controls
    if(m_paragraphs==null)
      {
      if(context.m_keepParWithNext)
        parCodes+="\\keepn";

      parCodes+=context.getSpaceBeforeCodes();
      parCodes+=context.getSpaceAfterCodes();

      // Add border codes
      parCodes+=myBorderStyle.makeParBorderCodes();

      // Set paragraph height
      int twips=MiscUtils.ptToTwips(myBounds.height);
      // A negative height would put an exact-line-spacing value with a double minus into the
      // output, so it is clamped at zero.
      if(twips<0)
        twips=0; // Make sure height >=0

      // A negative \sl with \slmult0 fixes the line height exactly to the panel height, so the
      // empty paragraph draws a box of that size.
      parCodes+="\\plain\\sl-"+String.valueOf(twips)+"\\slmult0";

      context.print(parCodes+context.m_parEnd);
      }
    else // Panel contains embedded paragraphs
      {
      // With several embedded paragraphs each is kept with the next, so the box is not split
      // across pages.
      if(context.m_keepParWithNext || m_paragraphs.size()>1)
        parCodes+="\\keepn";

      // Allow for vertical padding
      parCodes+=myBorderStyle.makeParBorderCodes(m_leftMargin, 0.0d, m_topMargin, m_bottomMargin);
      // Horizontal alignment bits only
      parCodes+=RTFContext.getHorzAlignCodes(getAlignment() & 3);

      context.print(parCodes);
      context.m_useFontBgrColor=true; // Make sure we use font background for fills
      // Tracks the last space before that was emitted; codes are printed only on a change, because
      // the paragraph codes above are not reset between the embedded paragraphs.
      int spaceBefore=0;

      RTFParagraph prevParagraph=null;
      Enumeration paragraphEnumeration=m_paragraphs.elements();

      do
        {
        RTFParagraph curParagraph=(RTFParagraph)paragraphEnumeration.nextElement();
        if(prevParagraph!=null)
          context.m_spaceBefore=MiscUtils.ptToTwips(curParagraph.getTop()-prevParagraph.getBottom());

        if(spaceBefore!=context.m_spaceBefore)
          {
          parCodes=context.getSpaceBeforeCodes();
          context.print(parCodes);
          spaceBefore=context.m_spaceBefore;
          }

        // If this is the last embedded paragraph
        if(!paragraphEnumeration.hasMoreElements())
          {
          parCodes="";

          // The last paragraph switches keep-with-next off again, unless the caller wanted it kept
          // with what follows.
          if(!context.m_keepParWithNext && (m_paragraphs.size()>1))
            parCodes+="\\keepn0";

          parCodes+=context.getSpaceAfterCodes();

          // It ends with a literal \par, not m_parEnd, so the box closes even when the caller has
          // emptied m_parEnd.
          context.print(parCodes+curParagraph.makeTextStreamOutput(context)+"\\par");
          // We want the \par at the end .. so no Context.m_parEnd should be used!!!
          context.m_useFontBgrColor=false; // Restore Context settings to defaults
          }
        else
          context.print(curParagraph.makeTextStreamOutput(context)+context.m_parEnd);
        prevParagraph=curParagraph;
        } while(paragraphEnumeration.hasMoreElements());
      } // Panel contained embedded paragraphs
    }
  }
