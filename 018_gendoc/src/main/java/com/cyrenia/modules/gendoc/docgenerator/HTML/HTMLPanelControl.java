/*
 * Renders a template panel and its paragraphs as HTML through an HTMLContext. makeCellContents
 * builds a table cell's markup in a new output buffer and returns it. printAsBoxedParagraph writes
 * the panel as a styled DIV around one DIV per paragraph, or as plain text when the context
 * suppresses formatting. In both, the vertical gaps come from each paragraph's top and bottom
 * coordinates, which are set into the context's spacing fields before the paragraph is printed. A
 * panel without paragraphs goes to printEmptyPanel, which draws its border and fill as an HR rule
 * or as a one-cell table.
 */
package com.cyrenia.modules.gendoc.docgenerator.HTML;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrPanelControl;
import com.cyrenia.modules.gendoc.templatemanager.BorderStyle;
import com.cyrenia.modules.gendoc.templatemanager.Bounds;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;

import java.awt.Color;
import java.util.Enumeration;

public class HTMLPanelControl extends GnrPanelControl {
	
  // Associated report generator object	
  private HTMLReportGenerator    m_reportGenerator;


	public HTMLPanelControl(TmplControlContainer owner, HTMLReportGenerator reportGenerator) {
		super(owner, reportGenerator);
		m_reportGenerator = reportGenerator;
	}
	
  final String makeCellContents(HTMLContext context) {
    // Starts a new buffer so that the returned string holds only this cell's markup.
    context.setOutputBuffer(new StringBuffer());

    if (hasStockSection()) {
      // The pending space-before is moved into m_extraSpaceBefore for the stock section, and the
      // value left there after printStockSection decides the spacer below.
      context.m_extraSpaceBefore = context.m_spaceBefore;
      printStockSection(context);

      // Make sure that even empty cells get their desired height	
      if (context.m_extraSpaceBefore > 1) {
        // The spacer is a non-breaking space in a font of that many points. For example, 12 gives
        // a 12pt line.
        context.println("<DIV><FONT STYLE=\"font-size: "+String.valueOf(context.m_extraSpaceBefore)+"pt\">&nbsp;</FONT></DIV>");
      }

      return context.m_outputBuffer.toString();
    }

    if (m_paragraphs == null)
      return new String();

    // The panel's own space-after is held back and added only to the last paragraph.
    int spaceAfterAll = context.m_spaceAfter;
    context.m_spaceAfter = 0;

    HTMLParagraph prevParagraph = null;
    Enumeration paragraphEnum = m_paragraphs.elements();
    // The do-while reads an element before it tests for more, so it relies on a non-null
    // m_paragraphs holding at least one paragraph.
    do {
      HTMLParagraph curParagraph = (HTMLParagraph)paragraphEnum.nextElement();

      // The first paragraph gets the incoming space-before plus its top offset in the panel. Each
      // later one gets the gap after the previous one. For example, top 30 after bottom 22 gives
      // 8.
      context.m_spaceBefore = prevParagraph == null
        ? context.m_spaceBefore+(int)curParagraph.getTop()
        : (int)(curParagraph.getTop()-prevParagraph.getBottom());
      if (!paragraphEnum.hasMoreElements())
        context.m_spaceAfter = spaceAfterAll+(int)(getBounds().height-curParagraph.getBottom());
      // Replaces the context's indent with the paragraph's own left offset instead of adding to
      // it.
      context.m_leftIndent = (int)curParagraph.getLeft();

      curParagraph.printParagraph(context);
      prevParagraph = curParagraph;
    }
    while (paragraphEnum.hasMoreElements());

    return context.m_outputBuffer.toString();
  }


  final void printAsBoxedParagraph(HTMLContext context) {
    // With formatting suppressed, each paragraph becomes one plain text line, and fill, border and
    // spacing are not written.
    if (context.m_suppressFormatting) {
      if (m_paragraphs == null)
        return;

      Enumeration paragraphEnum = m_paragraphs.elements();
      while (paragraphEnum.hasMoreElements()) {
        HTMLParagraph curParagraph = (HTMLParagraph)paragraphEnum.nextElement();
        context.println(curParagraph.makeTextStreamOutput(context));
      }
      return;
    }

    // A panel with no paragraphs can still show a border or fill.
    if (m_paragraphs == null) {
      printEmptyPanel(context);
      return;
    }

    // Prepare this paragraph's HTML style	directives
    String parStyleCodes = new String();

    Bounds myBounds = getBounds();
    HTMLBorderStyle myBorderStyle = new HTMLBorderStyle(getBorderStyle(), getBorderColor(), m_reportGenerator);

    Color myFillColor = getFillColor();
    if (myFillColor != null) {
      String bkgrColor = context.getColorCodes(myFillColor);
      if (bkgrColor.length() > 0) 
        parStyleCodes += "background-color:"+bkgrColor+';';
      // The fill color is also handed to the border style before the border codes are built.
      myBorderStyle.changeSegments(0, 1, myFillColor);
    }

    // The width is the panel's width in points, truncated to an int. Indent and spacing come from
    // the context.
    parStyleCodes += "width:"+String.valueOf((int)myBounds.width)+"pt;";
    parStyleCodes += context.getLeftIndentCodes();
    parStyleCodes += context.getSpaceBeforeCodes();
    parStyleCodes += context.getSpaceAfterCodes();

    if (!myBorderStyle.isBlank())
      parStyleCodes += myBorderStyle.makeBorderCodes();

    // Margins become CSS padding only when positive.
    if (m_leftMargin > 0)
      parStyleCodes += "padding-left:"+String.valueOf(m_leftMargin)+"pt;";
    if (m_topMargin > 0)
      parStyleCodes += "padding-top:"+String.valueOf(m_topMargin)+"pt;";
    if (m_bottomMargin > 0)
      parStyleCodes += "padding-bottom:"+String.valueOf(m_bottomMargin)+"pt;";

    String parHeader = parStyleCodes.length() > 0
      ? "<DIV STYLE=\""+parStyleCodes+"\">"
      : "<DIV>";

    context.println(parHeader);

    // Print paragraphs belonging to this panel

    context.m_useFontBgrColor = true;

    HTMLParagraph prevParagraph = null;
    Enumeration paragraphEnum = m_paragraphs.elements();
    do {
      HTMLParagraph curParagraph = (HTMLParagraph)paragraphEnum.nextElement();

      parStyleCodes = new String();
      if (prevParagraph != null) {
        // The first paragraph gets no spacing of its own. Later ones are spaced by the gap from
        // the previous paragraph's bottom.
        context.m_spaceBefore = (int)(curParagraph.getTop()-prevParagraph.getBottom());
        parStyleCodes += context.getSpaceBeforeCodes();
      }
      parHeader = parStyleCodes.length() > 0
        ? "<DIV STYLE=\""+parStyleCodes+"\">"
        : "<DIV>";

      context.println(parHeader+curParagraph.makeTextStreamOutput(context)+"</DIV>");
      prevParagraph = curParagraph;
    }
    while (paragraphEnum.hasMoreElements());

    // Cleared so that text printed outside this panel gets no per-control background color in
    // makeTextControlOutput.
    context.m_useFontBgrColor = false;

    context.println("</DIV>");
  }



  private void printEmptyPanel(HTMLContext context) {
    BorderStyle borderStyle = getBorderStyle();
    int numSegments = borderStyle.numSegments();
    Color borderColor = getBorderColor();
    // Nothing is drawn when there are no border segments and no border color.
    if (numSegments == 0 && borderColor == null)
      return;

    String panelCodes;
    Color fillColor = getFillColor();
    Bounds bounds = getBounds();

    // Width as a percentage of the area, capped at 100. For example, 300pt in a 600pt area gives
    // 50. An area width of 0 yields Integer.MAX_VALUE from the double division, and the cap makes
    // it 100.
    int width = (int)(bounds.width*100.0/context.m_areaWidth);
    if (width > 100)
      width = 100;
    int height = (int)bounds.height;

    // The line style comes from the top edge, or from the bottom edge when the top has none.
    int horzStyle = borderStyle.getTopStyle();
    if (horzStyle == 0)
      horzStyle = borderStyle.getBottomStyle();

    // A single horizontal line without fill is rendered as a rule
    if (numSegments == 1 && horzStyle != 0 && fillColor == null) {
      String options = " ALIGN=\"left\"";

      // Style values other than 1 to 3 add no extra HR options.
      switch (horzStyle) {
        case 1:
          options += " NOSHADE";
          break;
        case 2:
          options += " SIZE=\"4\"";
          break;
        case 3:
          options += " SIZE=\"4\" NOSHADE";
          break;
      }
      options += " STYLE=\"color: "+(borderColor!=null?HTMLContext.getColorCodes(borderColor):"black")+';'+
        "width: "+String.valueOf((int)bounds.width)+"pt\"";

      panelCodes = "<HR"+options+'>';
    }
    else {
      String tableOptions = " BORDER=";
      int brdrStyle = borderStyle.getStyle();

      // The table border is 1 or 3 and the height shrinks by twice the border. For example, height
      // 5 with style 2 gives -1, which is clamped to 1.
      switch (brdrStyle) {
        case 0:
          tableOptions += "\"0\"";
          break;
        case 1:
          tableOptions += "\"1\"";
          height -= 2;
          break;
        case 2:
        case 3:
          tableOptions += "\"3\"";
          height -= 6;
          break;
      }
      if (height < 1)
        height = 1;
      // A border color is written only when the table has a border.
      if (brdrStyle != 0)
        tableOptions += " BORDERCOLOR=\""+(borderColor!=null?HTMLContext.getColorCodes(borderColor):"black")+'"';
      tableOptions += " CELLSPACING=\"0\" CELLPADDING=\"0\"";
      tableOptions += " WIDTH=\""+String.valueOf(width)+"%\"";

      String rowOptions = new String();
      if (fillColor != null)
        rowOptions += " BGCOLOR=\""+HTMLContext.getColorCodes(fillColor)+'"';

      // The single cell holds a non-breaking space whose font size in points sets the row height.
      panelCodes = "<TABLE"+tableOptions+'>'+
        "<TR"+rowOptions+'>'+
        "<TD><FONT STYLE=\"font-size: "+String.valueOf(height)+"pt\">&nbsp;</FONT></TD></TR></TABLE>";
    }

    String spacingCodes = context.getSpaceBeforeCodes()+
      context.getSpaceAfterCodes()+
      context.getLeftIndentCodes();

    // The wrapper DIV is added only when the context has some spacing to apply.
    if (spacingCodes.length() > 0) {
      context.println("<DIV STYLE=\""+spacingCodes+"\">");
      context.println(panelCodes);
      context.println("</DIV>");
    }
    else
      context.println(panelCodes);
  }
}
