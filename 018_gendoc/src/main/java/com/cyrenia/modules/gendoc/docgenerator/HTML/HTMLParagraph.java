package com.cyrenia.modules.gendoc.docgenerator.HTML;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrParagraph;
import com.cyrenia.modules.gendoc.templatemanager.TmplPanelControl;

import java.util.Vector;

/**
 * Paragraph made of a group of controls printed as one HTML block.
 */
public class HTMLParagraph extends GnrParagraph {

  // Associated report generator object	
  private HTMLReportGenerator        m_reportGenerator;

	public HTMLParagraph(Vector controls, HTMLReportGenerator reportGenerator) {
		super(controls);
    m_reportGenerator = reportGenerator;
	}


	// Print in HTML the stuff needed for a paragraph

	public void printParagraph(HTMLContext context) {
    // A single control is printed on a duplicate context, so spacing changes made for it do not
    // reach the caller's context.
    if (m_controls.size() == 1) {
      // A single control is printed directly as a boxed paragraph,
      // using a copy of the context
      context = (HTMLContext)context.duplicate();

      if (m_firstControl instanceof TmplPanelControl)
        ((HTMLPanelControl)m_firstControl).printAsBoxedParagraph(context);
      else
        context.printControlAsBoxedParagraph(m_firstControl);

      return;
    }

    // With formatting suppressed only the plain text is written, without a DIV.
    if (context.m_suppressFormatting) {
      context.println(makeTextStreamOutput(context));
      return;
    }

    // Prepare this paragraph's HTML style	directives
    String parStyleCodes = new String();

    parStyleCodes += context.getLeftIndentCodes();
    parStyleCodes += context.getSpaceBeforeCodes();
    parStyleCodes += context.getSpaceAfterCodes();

    String parHeader = parStyleCodes.length() > 0
      ? "<DIV STYLE=\""+parStyleCodes+"\">"
      : "<DIV>";

    context.println(parHeader+makeTextStreamOutput(context)+"</DIV>");
	}

}
