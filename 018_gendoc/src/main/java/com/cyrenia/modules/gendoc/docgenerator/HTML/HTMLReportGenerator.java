/*
 * Adapts the generic report generator to HTML. Its factory methods create HTML areas, controls,
 * paragraphs and table bundles, each holding this generator. It wraps the generic header and
 * footer in the HTML document shell, with a STYLE block written from m_fontTable.
 * makeTextControlOutput turns text control values into FONT-tagged markup with links, underline,
 * strikethrough and escaping. A named anchor stored by setHRefAnchor is put in front of the next
 * text output that gets that far, and is then cleared.
 */
package com.cyrenia.modules.gendoc.docgenerator.HTML;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrArea;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrControl;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrDataControl;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrParagraph;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrReportGenerator;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrTable;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrTableBundle;
import com.cyrenia.modules.gendoc.templatemanager.DGField;
import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplAreaOwner;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplDataControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplFormulaControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplImageControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplLabelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplPanelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplTextControl;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.Color;
import java.util.Vector;

/**
 *	Generates reports for HTML output
 *
 */
public class HTMLReportGenerator extends GnrReportGenerator {
	
  // Helper object which stores the HTML section fonts
  HTMLFontTable            m_fontTable = new HTMLFontTable();

  // Anchor to be emitted before the next text output
  private String           m_hrefAnchorName;
  /**
   * True from setHRefAnchor until the anchor has been written once.
   */
  private boolean          m_setHRefAnchor;


	public HTMLReportGenerator() {
		super();

		// Output files are HTML and diagrams are GIF images, and links are supported.
		m_outputFileExt = "html";
    m_diagramImageFormat = "gif";
    m_diagramImageFileExt = "gif";
    m_hrefSupported = true;
	}



	// Factory methods

	public TmplArea createArea(TmplAreaOwner areaOwner) {
		// Each factory passes this generator so the new object can call back for fonts, escaping
		// and anchors.
		return new HTMLArea(areaOwner, this);
	}

	public TmplDataControl createDataControl(TmplControlContainer owner) {
		return new HTMLDataControl(owner, this);
	}
	
	public TmplFormulaControl createFormulaControl(TmplControlContainer owner) {
		return new HTMLFormulaControl(owner, this);
	}
	
	public TmplImageControl createImageControl(TmplControlContainer owner) {
		return new HTMLImageControl(owner, this);
	}
	
	public TmplLabelControl createLabelControl(TmplControlContainer owner) {
		return new HTMLLabelControl(owner, this);
	}
	
	public TmplPanelControl createPanelControl(TmplControlContainer owner) {
		return new HTMLPanelControl(owner, this);
	}

	public GnrParagraph createParagraph(Vector controls) {
		return new HTMLParagraph(controls, this);
	}

  public GnrTableBundle createTableBundle(GnrTable genericTable, GnrArea genericArea) {
    return new HTMLTableBundle(genericTable, genericArea, this);
  }



  // Document-wise special chars processing
  // Escapes '&' and '<' and turns line breaks into <BR>

	public String encodeSpecialChars(String dataValue) {
		// '&' is replaced first; otherwise the '&' in the "&lt;" produced for '<' would be escaped
		// again. For example, "a<b" plus a line break plus "c" becomes "a&lt;b<BR>c".
		dataValue = MiscUtils.replaceChar(dataValue, '&', "&amp;");
		dataValue = MiscUtils.replaceChar(dataValue, '<', "&lt;");
    dataValue = MiscUtils.replaceChar(dataValue, '\n', "<BR>");

		return dataValue;
	}



  protected GnrContext initContext(Object rootRwiObject) {
    // Other methods here cast the generic context back to HTMLContext, so that class must be what
    // this returns.
    return new HTMLContext(this, rootRwiObject);
  }



  // Text output stream processor

  String makeTextControlOutput(HTMLContext context, TmplTextControl textControl, String dataValue) {
    // An empty value still yields content: a space when formatting is suppressed, or a
    // non-breaking space otherwise.
    if (dataValue.length() == 0)
      return context.m_suppressFormatting ? " " : "&nbsp;";

    // A single value needs no delimiter, because the delimiter is only placed between values.
    Vector values = new Vector();
    values.addElement(dataValue);

    return makeTextControlOutput(context, textControl, values, null);
  }

  String makeTextControlOutput(HTMLContext context, TmplTextControl textControl, Vector values, String delimiter) {
    if (values.size() == 0)
      return context.m_suppressFormatting ? " " : "&nbsp;";

    String text = new String();

    String fontID = m_fontTable.getFontID(textControl.getFont(), textControl.getFontColor());
    String extraStyle = new String();

    // Per-control background color applies only while printAsBoxedParagraph has set this flag.
    if (context.m_useFontBgrColor) {
      String colorCodes = context.getColorCodes(textControl.getFillColor());
      if (colorCodes.length() > 0)
        extraStyle += "background-color:"+colorCodes+";";
    }

    if (fontID == null && extraStyle.length() == 0)
      return text;
    
    String fontTag = "<FONT";
    if (fontID != null)
      fontTag += " ID=\""+fontID+"\"";
    if (extraStyle.length() > 0)
      fontTag += " STYLE=\""+extraStyle+"\"";
    fontTag += ">";

    String hrefAnchor;
    // The anchor is consumed here, so only the first text output after setHRefAnchor carries it.
    if (m_setHRefAnchor) {
      hrefAnchor = "<A NAME=\""+m_hrefAnchorName+"\"></A>";
      m_setHRefAnchor = false;
    }
    else
      hrefAnchor = new String();

    // The link name is trimmed. Without a link it stays empty, and the underline branch is used
    // instead.
    String hrefName = ((GnrControl)textControl).hasHRef() ? ((GnrControl)textControl).getHRefName(context).trim() : new String();

    for (int i = 0; i < values.size(); i++) {
      if (i > 0) 
        text += delimiter;

      String prefix = new String();
      String suffix = new String();

      if (hrefName.length() > 0) {
        // Type 0 links to a named anchor in the page as '#' plus the encoded name. Type 1 uses the
        // name verbatim as the target.
        switch (textControl.getHRefType()) {
          case 0:
            hrefName = encodeHRefName(hrefName);
            prefix += "<A HREF=\"#"+hrefName+"\">";
            break;
          case 1:
            prefix += "<A HREF=\""+hrefName+"\">";
            break;
        }

        suffix = "</A>"+suffix;
      }
      else {
        // Underline is applied only to text without a link, because the header's A:link style
        // already underlines links.
        switch (textControl.getUnderline()) {
          case 1:
          case 2:
            if (!context.m_suppressFormatting) {
              prefix += "<U>";
              suffix = "</U>"+suffix;
            }
          break;
        }
      }

      if (textControl.getStrikethrough() && !context.m_suppressFormatting) {
        prefix += "<S>";
        suffix = "</S>"+suffix;
      }
      String s = (String)values.elementAt(i);
      // Controls that honor HTML tags pass their value through unescaped.
      if (!textControl.getHonorHTMLTags())
        s = encodeSpecialChars(s);
      // A value of only whitespace gets non-breaking spaces so the browser does not collapse it.
      // For example, two spaces become "&nbsp;&nbsp;".
      if (s.trim().length() == 0 && !context.m_suppressFormatting)
        s = MiscUtils.replaceChar(s, ' ', "&nbsp;");
      text += prefix+s+suffix; 
    }

    // In plain-text mode there is no FONT wrapper, but the anchor is still written.
    return context.m_suppressFormatting
      ? hrefAnchor+text
      : fontTag+hrefAnchor+text+"</FONT>";
  }



  // Registers fonts needed by newly loaded sections

  protected void notifySectionLoaded(TmplSection tmplSection) {
    if (tmplSection instanceof TmplIterationSection) {
      TmplIterationSection tmplIterSection = (TmplIterationSection)tmplSection;
      // Iteration sections with output style 1 have their delimiter font registered in black, so
      // the font table includes it when the header is written.
      if (tmplIterSection.getOutputStyle() == 1) {
        m_fontTable.registerFont(tmplIterSection.getDelimiterFont(), Color.black);
      }
    }
  }



	protected void printReportFooter(GnrContext gnrContext) {
    // The generic footer comes first, then the body and document are closed, the mirror of
    // printReportHeader.
    super.printReportFooter(gnrContext);
    gnrContext.println("</BODY>");
    gnrContext.println("</HTML>");
	}

	protected void printReportHeader(GnrContext gnrContext) {
		// HTML header first
		gnrContext.println("<HTML>");

    String title = getReportTitle(gnrContext);
    // A TITLE element is written only for a non-empty title.
    if (title.length() > 0)
      gnrContext.println("<TITLE>"+title+"</TITLE>");

		gnrContext.println("<STYLE>");
    gnrContext.println("A:link {text-decoration: underline; color: darkmagenta;}");
    gnrContext.println("A:visited {text-decoration: underline; color: darkmagenta;}");

    // The fonts registered so far are written inside the STYLE block, after the link rules.
    m_fontTable.writeFontTable((HTMLContext)gnrContext);

		gnrContext.println("</STYLE>");

    gnrContext.println("<BODY BGCOLOR=\"white\">");
    gnrContext.println("<BASEFONT ID=\"f0\">");

		// Then general header
		super.printReportHeader(gnrContext);
	}

	protected void proceedSpecialDGField(GnrContext gnrContext, DGField dgField, Vector resultValues, GnrDataControl gnrDataControl) {
    String varName = dgField.getName();

		if (varName == "pageOfBookmark") {
      // pageOfBookmark yields "*" only for a data control that has a non-empty link name. TOC
      // yields a fixed notice, and other names add no values.
      if (gnrDataControl != null && gnrDataControl.hasHRef() && gnrDataControl.getHRefName(gnrContext).length() > 0)
			  resultValues.addElement("*");
		}
    else if (varName == "TOC") {
      resultValues.addElement("[Sorry, TOC is not available in HTML format]");
    }
	}



  /**
   * Stores the name for the next makeTextControlOutput call that reaches its anchor step.
   */
  void setHRefAnchor(String name) {
    m_hrefAnchorName = name;
    m_setHRefAnchor = true;
  }
}
