/*
 * Writes the controls of one RTFParagraph as RTF paragraph codes into an RTFContext.
 * printParagraph picks one of three paths: a lone control is printed as a boxed paragraph (panels
 * go to RTFPanelControl.printAsBoxedParagraph), a group holding any text control that honours HTML
 * tags is passed through the report generator's HTML convertor and split into several RTF
 * paragraphs, and any other group is printed as one paragraph. Indents, spacing, alignment and the
 * paragraph end all come from fields of the context. The single-control and HTML paths write
 * through a duplicate context and call updateParentContext on it when done.
 */
package com.cyrenia.modules.gendoc.docgenerator.RTF;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrControl;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrParagraph;
import com.cyrenia.modules.gendoc.docgenerator.RTF.htmlconvertor.ResultPar;
import com.cyrenia.modules.gendoc.templatemanager.Bounds;
import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplDataControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplPanelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplTextControl;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

public class RTFParagraph extends GnrParagraph
  {
  /**
   * Supplies the HTML convertor and the colour table used for shading codes.
   */
  private RTFReportGenerator m_reportGenerator;

  // Class Constructors ---------------------------------------------------
  public RTFParagraph(Vector controls, RTFReportGenerator reportGenerator)
    {
    super(controls);
    m_reportGenerator=reportGenerator;
    }

  /**
   * Handle special case of one embedded GnrControl.
   *
   *  @param context the RTFContext
   *  @param tmplControl the TmplControl embedded in the RTFParagraph
   */
  private void printControlAsBoxedParagraph(RTFContext context, TmplControl tmplControl)
    {
    // For data source type 2, print the pending space before as a separate empty paragraph
    if(tmplControl instanceof TmplDataControl)
      {
      // The space before is printed as its own empty paragraph and zeroed, so the boxed paragraph
      // below starts with no space before.
      TmplDataControl tmplDataControl=(TmplDataControl)(tmplControl);
      if((tmplDataControl.getDataSourceType()==2) &&
         (context.m_spaceBefore>0))
        {
        context.printEmptyParagraph(context.m_spaceBefore, context.getParStartCodes());
        context.m_spaceBefore=0;
        }
      }

    if((tmplControl instanceof TmplTextControl) && ((TmplTextControl)tmplControl).getHonorHTMLTags())
      {
      // Each converted paragraph rewrites this duplicate's indents and spacing;
      // updateParentContext is called once, after the last one.
      RTFContext context2=(RTFContext)context.duplicate();

      String tmplControlOutput=((GnrControl)tmplControl).makeOutput(context2);
      Vector resultPars=m_reportGenerator.m_htmlConvertor.processHTML(tmplControlOutput);

      Enumeration e=resultPars.elements();
      while(e.hasMoreElements())
        {
        ResultPar par=(ResultPar)e.nextElement();

        // Only the last converted paragraph keeps the caller's space after; earlier ones start at
        // 0. Both spacings are then raised to the HTML paragraph's own value when that is larger.
        // With a caller space after of 120 and par.spaceAfter 200, the last paragraph gets 200; a
        // middle paragraph with par.spaceAfter 60 gets 60.
        context2.m_leftIndent=context.m_leftIndent+par.leftIndent;
        context2.m_spaceAfter=e.hasMoreElements()?0:context.m_spaceAfter;
        if(context2.m_spaceBefore<par.spaceBefore)
          context2.m_spaceBefore=par.spaceBefore;
        if(context2.m_spaceAfter<par.spaceAfter)
          context2.m_spaceAfter=par.spaceAfter;

        String parCodes=context2.getParStartCodes();
        parCodes+=context2.getKeepParIntactCodes();
        parCodes+=context2.getKeepParWithNextCodes();

        Bounds bounds=tmplControl.getBounds();
        RTFBorderStyle borderStyle=new RTFBorderStyle(tmplControl.getBorderStyle(),
                                                      tmplControl.getBorderColor(), m_reportGenerator);
        Color fillColor=tmplControl.getFillColor();

        // Alignment 0 fits the box with left and right indents; other values use the context's
        // horizontal alignment codes and set no indents.
        if(context2.m_areaAlign==0)
          {
          // If left-side border segment used, increase left indent
          if(borderStyle.hasLeftSegment())
            context2.m_leftIndent+=RTFBorderStyle.getBorderWidth(borderStyle.getLeftStyle());

          parCodes+=context2.getLeftIndentCodes();

          // If top, right or bottom border segment are used, allow for right indent
          if(borderStyle.hasTopSegment() || borderStyle.hasBottomSegment() || borderStyle.hasRightSegment() ||
             (fillColor!=null))
            {
            // The right indent is the unused area width in twips, minus the left indent, plus the
            // left border width. Example: area 500pt, control 200pt, left indent 400 twips, border
            // width 15 gives ptToTwips(300) - 400 + 15.
            context2.m_rightIndent=MiscUtils.ptToTwips(context2.m_areaWidth-bounds.width)-
                                   context2.m_leftIndent+RTFBorderStyle.getBorderWidth(borderStyle.getLeftStyle());
            parCodes+=context2.getRightIndentCodes();
            }
          }
        else
          { // Center or right aligned
          parCodes+=context2.getHorzAlignCodes();
          }

        parCodes+=borderStyle.makeParBorderCodes();

        parCodes+=context2.getSpaceBeforeCodes();
        parCodes+=context2.getSpaceAfterCodes();

        // Set background colour
        parCodes+=m_reportGenerator.m_colorTable.
          getColorShadingCodes("\\shading", "\\cfpat", "\\cbpat", fillColor);

        // The HTML paragraph adds its own text to the codes built above and ends with the
        // context's paragraph end.
        context2.print(par.makeParOutput(context2, parCodes, context2.m_parEnd));

        // Clearing these after the first converted paragraph means only that one carries the
        // caller's space before and the new-page flag.
        context2.m_spaceBefore=0;
        context2.m_startFromNewPage=false;
        }
      context2.updateParentContext();
      return;
      }

    // Without HTML, the same codes are built directly on the context passed in, which
    // printParagraph has already duplicated.
    String parCodes=context.getParStartCodes();
    parCodes+=context.getKeepParIntactCodes();
    parCodes+=context.getKeepParWithNextCodes();

    Bounds bounds=tmplControl.getBounds();
    RTFBorderStyle borderStyle=new RTFBorderStyle(tmplControl.getBorderStyle(),
                                                  tmplControl.getBorderColor(), m_reportGenerator);
    Color fillColor=tmplControl.getFillColor();

    if(context.m_areaAlign==0)
      {
      // If left-side border segment used, increase left indent
      if(borderStyle.hasLeftSegment())
        context.m_leftIndent+=RTFBorderStyle.getBorderWidth(borderStyle.getLeftStyle());

      parCodes+=context.getLeftIndentCodes();

      // If top, right or bottom border segment are used, allow for right indent
      if(borderStyle.hasTopSegment() || borderStyle.hasBottomSegment() || borderStyle.hasRightSegment() ||
         (fillColor!=null))
        {
        context.m_rightIndent=MiscUtils.ptToTwips(context.m_areaWidth-bounds.width)-
                               context.m_leftIndent+RTFBorderStyle.getBorderWidth(borderStyle.getLeftStyle());
        parCodes+=context.getRightIndentCodes();
        }
      }
    else
      { // Center or right aligned
      parCodes+=context.getHorzAlignCodes();
      }

    parCodes+=borderStyle.makeParBorderCodes();

    parCodes+=context.getSpaceBeforeCodes();
    parCodes+=context.getSpaceAfterCodes();

    // Set background colour
    parCodes+=m_reportGenerator.m_colorTable.
      getColorShadingCodes("\\shading", "\\cfpat", "\\cbpat", fillColor);

    // Make the RTF output text
    String parText=((GnrControl)tmplControl).makeOutput(context);
    // Carriage returns are dropped and line feeds become RTF line breaks, so CRLF text yields one
    // break per line and stays inside one paragraph.
    parText=MiscUtils.replaceChar(parText, '\r', "");
    parText=MiscUtils.replaceChar(parText, '\n', "\\line ");
    context.print(parCodes+parText+context.m_parEnd);
    }

  public void printParagraph(RTFContext context)
    {
    // The duplicate lets the first control's formatting style override apply to this control only.
    if(m_controls.size()==1)
      {
      context=(RTFContext)context.duplicate();

      if(m_firstControl.getFormattingStyle()!=null)
        context.m_formattingStyle=m_firstControl.getFormattingStyle();

      // The cast requires every TmplPanelControl reaching this point to be an RTFPanelControl.
      if(m_firstControl instanceof TmplPanelControl)
        ((RTFPanelControl)m_firstControl).printAsBoxedParagraph(context);
      else
        printControlAsBoxedParagraph(context, m_firstControl);

      context.updateParentContext();
      return;
      }

    /**
     * See whether should honor HTML tags or not
     */
    boolean honorHTMLTags=false;
    // One HTML-honouring text control is enough to send the whole group through the convertor, so
    // the scan stops at the first match.
    Enumeration e=m_controls.elements();
    while(e.hasMoreElements())
      {
      TmplControl tmplControl=(TmplControl)e.nextElement();
      if((tmplControl instanceof TmplTextControl) && ((TmplTextControl)tmplControl).getHonorHTMLTags())
        {
        honorHTMLTags=true;
        break;
        }
      }

    if(honorHTMLTags)
      {
      RTFContext context2=(RTFContext)context.duplicate();

      // The combined text stream of all controls is converted as a single HTML string, so the
      // resulting paragraphs follow the HTML structure rather than control boundaries.
      String paragraphOutput=makeTextStreamOutput(context2);
      Vector resultPars=m_reportGenerator.m_htmlConvertor.processHTML(paragraphOutput);

      Enumeration e1=resultPars.elements();
      while(e1.hasMoreElements())
        {
        ResultPar par=(ResultPar)e1.nextElement();

        context2.m_leftIndent=context.m_leftIndent+par.leftIndent;
        context2.m_spaceAfter=e1.hasMoreElements()?0:context.m_spaceAfter;
        if(context2.m_spaceBefore<par.spaceBefore)
          context2.m_spaceBefore=par.spaceBefore;
        if(context2.m_spaceAfter<par.spaceAfter)
          context2.m_spaceAfter=par.spaceAfter;

        String parCodes=context2.getParStartCodes();
        parCodes+=context2.getKeepParIntactCodes();
        parCodes+=context2.getKeepParWithNextCodes();

        // Unlike the single-control path, no border, fill or right-indent codes are written for
        // grouped controls.
        if(context.m_areaAlign==0)
          parCodes+=context2.getLeftIndentCodes();
        else
          parCodes+=context2.getHorzAlignCodes();

        parCodes+=context2.getSpaceBeforeCodes();

        parCodes+=context2.getSpaceAfterCodes();

        context2.print(par.makeParOutput(context2, parCodes, context2.m_parEnd));

        context2.m_spaceBefore=0;
        context2.m_startFromNewPage=false;
        }
      context2.updateParentContext();
      return;
      }

    // Plain group: one paragraph whose text is the controls' joined text stream.
    String parCodes=context.getParStartCodes();
    parCodes+=context.getKeepParIntactCodes();
    parCodes+=context.getKeepParWithNextCodes();

    if(context.m_areaAlign==0)
      parCodes+=context.getLeftIndentCodes();
    else
      parCodes+=context.getHorzAlignCodes();

    parCodes+=context.getSpaceBeforeCodes();
    parCodes+=context.getSpaceAfterCodes();

    String parText=makeTextStreamOutput(context);
    // Same line-break handling as for a single control: CR removed, LF turned into an RTF line
    // break.
    parText=MiscUtils.replaceChar(parText, '\r', "");
    parText=MiscUtils.replaceChar(parText, '\n', "\\line ");
    context.print(parCodes+parText+context.m_parEnd);
    }
  }
