/*
 * Generates RTF output from report templates: factory methods supply RTF-specific areas, controls,
 * paragraphs and table bundles, each bound to this generator. printReportHeader writes the
 * document prolog (font, color, style and list tables, page setup, page header and footer), and
 * printReportFooter closes the document group. encodeSpecialChars escapes RTF delimiters and
 * non-ASCII characters and leaves a placeholder where locale font codes belong.
 * makeTextControlOutput replaces any such placeholder with the control's locale font codes, then
 * wraps the text in an RTF group or a FONT2 tag. The font and color tables are shared state: fonts
 * registered in notifySectionLoaded go into the same table that printReportHeader writes.
 */
package com.cyrenia.modules.gendoc.docgenerator.RTF;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrArea;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrControl;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrDataControl;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrParagraph;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrReportGenerator;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrTable;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrTableBundle;
import com.cyrenia.modules.gendoc.docgenerator.RTF.htmlconvertor.HTMLConvertor;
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
import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.modules.gendoc.templatemanager.TmplTextControl;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.util.Enumeration;
import java.util.Vector;

public class RTFReportGenerator extends GnrReportGenerator
{
    /**
     * The HTML convertor, font table and color table all receive this generator, so they share its
     * settings and the tables built here.
     */
    HTMLConvertor m_htmlConvertor = new HTMLConvertor(this);
    RTFFontTable m_fontTable = new RTFFontTable();
    RTFColorTable m_colorTable = new RTFColorTable(this);
    public boolean convertToBaseColors = true;

    /**
     * Marker that encodeLocaleChars places at the start of each run of escaped bytes.
     * makeTextControlOutput later replaces it with the control's locale font codes.
     */
    private static final String LOCALE_FONT_CODES_ENTRY = "?\\f?";

    /**
     * Diagram images default to WMF. Hyperlinks are supported, so controls with an href become RTF
     * HYPERLINK fields.
     */
    public RTFReportGenerator() {
        m_outputFileExt = "rtf";
        setDiagramImageFormat("WMF");
        m_hrefSupported = true;
        m_generateHeaderAfterBody = true;
    }

    /**
     * Each factory returns the RTF subclass of the template object and passes it this generator.
     */
    public TmplArea createArea(TmplAreaOwner owner) {
        return new RTFArea(owner, this);
    }

    public TmplDataControl createDataControl(TmplControlContainer owner) {
        return new RTFDataControl(owner, this);
    }

    public TmplFormulaControl createFormulaControl(TmplControlContainer owner) {
        return new RTFFormulaControl(owner, this);
    }

    public TmplImageControl createImageControl(TmplControlContainer owner) {
        return new RTFImageControl(owner, this);
    }

    public TmplLabelControl createLabelControl(TmplControlContainer owner) {
        return new RTFLabelControl(owner, this);
    }

    public TmplPanelControl createPanelControl(TmplControlContainer owner) {
        return new RTFPanelControl(owner, this);
    }

    public GnrParagraph createParagraph(Vector controls) {
        return new RTFParagraph(controls, this);
    }

    public GnrTableBundle createTableBundle(GnrTable table, GnrArea gnrArea) {
        return new RTFTableBundle(table, gnrArea, this);
    }

    private String encodeLocaleChars(String text) {
        String strResult = new String();

        int numChars = text.length();
        byte[] bytes = text.getBytes();
        boolean localeSequence = false;

        // Equal lengths mean the default charset maps every char of this text to exactly one byte,
        // so bytes[i] lines up with charAt(i).
        if (bytes.length == numChars) {
            for (int i = 0; i < numChars; ++i) {
                byte b = bytes[i];
                char c = text.charAt(i);
                if (b < 0) {
                    if (!localeSequence) {
                        strResult += "{" + LOCALE_FONT_CODES_ENTRY; // locale font codes
                        localeSequence = true;
                    }
                    strResult += "\\'" + Integer.toHexString(256+b);
                }
                else {
                    // Spaces do not close the group, so words separated by spaces share one locale
                    // font group.
                    if (localeSequence && c != ' ') {
                        strResult += '}';
                        localeSequence = false;
                    }
                    strResult += c;
                }
            }
        }
        else {
            for (int i = 0; i < numChars; ++i) {
                char c = text.charAt(i);
                byte[] c_bytes = String.valueOf(c).getBytes();
                if (c_bytes.length > 1) {
                    // RTF expects the character code as a signed 16-bit value
                    strResult += "\\u" + String.valueOf((short) c) + '?';
                }
                else {
                    byte b = c_bytes[0];
                    if (b < 0) {
                        if (!localeSequence) {
                            strResult += "{" + LOCALE_FONT_CODES_ENTRY; // locale font codes
                            localeSequence = true;
                        }
                        strResult += "\\'" + Integer.toHexString(256+b);
                    }
                    else {
                        if (localeSequence && c != ' ') {
                            strResult += '}';
                            localeSequence = false;
                        }
                        strResult += c;
                    }
                }
            }
        }

        // Closes a group that is still open when the text ends in escaped bytes, so the braces
        // stay balanced.
        if (localeSequence) {
            strResult += '}';
        }

        return strResult;
    }

    public String encodeSpecialChars(String text) {
        // Backslashes and braces are escaped before encodeLocaleChars runs. This way the braces
        // and the marker backslash that it inserts are not escaped again.
        text = MiscUtils.replaceChar(text, '\\', "\\\\");
        text = MiscUtils.replaceChar(text, '{', "\\{");
        text = MiscUtils.replaceChar(text, '}', "\\}");
        text = encodeLocaleChars(text);

        return text;
    }

    public RTFColorTable getColorTable() {
        return m_colorTable;
    }

    /**
     * Builds the codes in a fixed order: formatting style (if any), font, font color as \cf,
     * underline, then strikethrough. The result has no trailing space; the callers add the
     * delimiter.
     */
    private String getFontCodes(TmplTextControl tmplControl) {
        String fontCodes = new String();

        // add style
        if (tmplControl.getFormattingStyle() != null) {
            fontCodes += RTFContext.makeStyleCodes(tmplControl.getFormattingStyle());
        }

        // add font, color
        fontCodes += m_fontTable.getFontCodes(tmplControl.getFont());
        fontCodes += m_colorTable.getColorCodes("\\cf", tmplControl.getFontColor());

        // add underline, strikethrough
        fontCodes += RTFContext.makeUnderlineCodes(tmplControl.getUnderline());
        fontCodes += RTFContext.makeStrikethroughCodes(tmplControl.getStrikethrough());

        return fontCodes;
    }

    /**
     * Returns the font table's locale font codes for the control's font. It appends a space when
     * they are non-empty, so the last control word is ended before the escaped bytes that follow
     * the marker. When they are empty, the marker is simply removed.
     */
    private String getLocaleFontCodes(TmplTextControl tmplControl) {
        String fontCodes = m_fontTable.getLocalFontCodes(tmplControl.getFont());
        if (fontCodes.length() > 0) {
            fontCodes += ' ';
        }
        return fontCodes;
    }

    protected GnrContext initContext(Object rootRwiObject) {
        return new RTFContext(this, rootRwiObject);
    }

    /**
     * Builds the formatting part of a style sheet entry. Shading and borders use paragraph codes
     * for style type 0 and character codes for type 1. Any other type gets only outline level,
     * font, color, underline and strikethrough.
     */
    private String makeStyleFormattingCodes(TmplStyle tmplStyle) {
        String codes = new String();

        // add paragraph levels (support for TOC)
        if (tmplStyle.getParagraphLevel() >= 0) {
            codes += "\\outlinelevel" + String.valueOf(tmplStyle.getParagraphLevel());
        }

        // add font
        codes += m_fontTable.getFontCodes(tmplStyle.getFont());

        // add font color
        codes += m_colorTable.getColorCodes("\\cf", tmplStyle.getFontColor());

        // add underline, strikethrough
        codes += RTFContext.makeUnderlineCodes(tmplStyle.getUnderline());
        codes += RTFContext.makeStrikethroughCodes(tmplStyle.getStrikethrough());

        // add shading, borders
        RTFBorderStyle rtfBorderStyle = new RTFBorderStyle(tmplStyle.getBorderStyle(),
            tmplStyle.getBorderColor(), this);

        switch (tmplStyle.getStyleType()) {
        case 0: // paragraph style
            codes += m_colorTable.getColorShadingCodes("\\shading", "\\cfpat", "\\cbpat",
                tmplStyle.getFillColor());
            codes += rtfBorderStyle.makeParBorderCodes();
            break;

        case 1: // character style
            codes += m_colorTable.getColorShadingCodes("\\chshdng", "\\chcfpat", "\\chcbpat",
                tmplStyle.getFillColor());
            codes += rtfBorderStyle.makeCharBorderCodes();
            break;
        }

        return codes;
    }

    /**
     * Joins the non-null values with the delimiter and adds it only between emitted values. Every
     * non-null value must be a String because of the casts. If the control has an href, each value
     * becomes a HYPERLINK field; values starting with "http:" become fields that link to
     * themselves. The result is then wrapped with the control's font codes.
     */
    String makeTextControlOutput(RTFContext context, TmplTextControl tmplControl, Vector values,
        String delimiter) {
        String text = "";
        String firstEl = null;
        // get font codes and output data control
        String fontCodes = getFontCodes(tmplControl);
        String hrefName = ((GnrControl)tmplControl).hasHRef()
                ? ((GnrControl)tmplControl).getHRefName(context).trim()
                : new String();

        if (values.size() != 0) {
            Enumeration stringEnum = values.elements();
            while (stringEnum.hasMoreElements()) {
                Object str = stringEnum.nextElement();
                if (str != null) {
                    if (hrefName.length() >0) {
                        if (text.length() > 0) {
                            // add delimiter (delimToAnchor)
                            text += delimiter;
                        }

                        switch (tmplControl.getHRefType()) {
                            // The Java literal yields \\l, the RTF-escaped form of the field
                            // switch \l, which makes the hyperlink target a bookmark name rather
                            // than a URL.
                            case 0: // link to bookmark
                                hrefName = encodeHRefName(hrefName);
                                str = "{\\field{\\*\\fldinst{HYPERLINK \\\\l\"" +
                                    hrefName + "\" }}" + "{\\fldrslt{" + str + "}}}";
                                text += (String) str;
                                break;

                            case 1: // external link
                                // For external links the visible result text is the href itself,
                                // not the data value.
                                str = "{\\field{\\*\\fldinst{HYPERLINK \"" +
                                    hrefName + "\" }}" + "{\\fldrslt{" + hrefName + "}}}";
                                text += (String) str;
                                break;
                        }
                    }
                    else if (((String) str).startsWith("http:")) {
                        if (text.length() > 0) {
                            // add delimiter (delimToURL)
                            text += delimiter;
                        }
                        str = "{\\field{\\*\\fldinst{HYPERLINK \"" +
                            str + "\" }}" + "{\\fldrslt{" + str + "}}}";
                        text += (String) str;
                    }
                    else {
                        if (text.length() > 0) {
                            // add delimiter
                            text += delimiter;
                        }
                        text += (String) str;
                    }
                }
            }
        }

        // insert locale font codes
        if (text.indexOf(LOCALE_FONT_CODES_ENTRY) >= 0) {
            String localeFontCodes = getLocaleFontCodes(tmplControl);
            text = MiscUtils.replaceSubstring(text, LOCALE_FONT_CODES_ENTRY, localeFontCodes);
        }

        // When HTML tags are honored, the font codes travel in a FONT2 tag's fontcodes attribute,
        // with each backslash doubled, instead of being written as an RTF group.
        if (parseHtmlTags
                && (tmplControl instanceof TmplTextControl)
                && tmplControl.getHonorHTMLTags()) {

            String font2_tag = "<" + "FONT2" +
                " fontcodes=\"" + MiscUtils.replaceChar(fontCodes, '\\', "\\\\") + "\">";
            text = font2_tag + text + "</" + "FONT2" + '>';

        }
        else {
            // The space separates the last control word from the text; for example, codes \f1 and
            // text Hi give {\f1 Hi}.
            if (fontCodes.length() > 0) {
                text = '{' + fontCodes + ' ' + text + '}';
            }
            else {
                text = '{' + text + '}';
            }
        }

        return text;
    }

    /**
     * Same marker replacement and wrapping as the other overload, but for a single text with no
     * hyperlink or delimiter handling.
     */
    String makeTextControlOutput(TmplTextControl tmplControl, String text) {
        // get font codes and output data control
        String fontCodes = getFontCodes(tmplControl);

        // insert locale font codes
        if (text.indexOf(LOCALE_FONT_CODES_ENTRY) >= 0) {
            String localeFontCodes = getLocaleFontCodes(tmplControl);
            text = MiscUtils.replaceSubstring(text, LOCALE_FONT_CODES_ENTRY, localeFontCodes);
        }

        if (parseHtmlTags
                && (tmplControl instanceof TmplTextControl)
                && tmplControl.getHonorHTMLTags()) {

            String font2_tag = "<" + "FONT2" +
                " fontcodes=\"" + MiscUtils.replaceChar(fontCodes, '\\', "\\\\") + "\">";
            text = font2_tag + text + "</" + "FONT2" + '>';
        }
        else {
            if (fontCodes.length() > 0) {
                text = '{' + fontCodes + ' ' + text + '}';
            }
            else {
                text = '{' + text + '}';
            }
        }

        return text;
    }

    /**
     * For iteration sections with output style 1, registers the delimiter font so the font table
     * written in the header contains it.
     */
    protected void notifySectionLoaded(TmplSection tmplSection) {
        if (tmplSection instanceof TmplIterationSection) {
            TmplIterationSection iterSection = (TmplIterationSection)tmplSection;

            // add font for iteraion separator
            if (iterSection.getOutputStyle() == 1) {
                m_fontTable.registerFont(iterSection.getDelimiterFont());
            }
        }
    }

    /**
     * Writes the page footer group with \footery0, followed by the footer area's content. Pending
     * extra space is written as \sa inside the group and reset to 0, so it is not applied to the
     * following content.
     */
    private void printPageFooterInfo(RTFContext context) {
        TmplArea pageFooterArea;

        if ((pageFooterArea = m_tmplManager.getPageFooterArea()) != null) {
            context.println("\\footery0 {\\footer ");
            ((GnrArea)pageFooterArea).printArea(context, 0);
            if (context.m_extraSpaceBefore > 0) {
                context.println("\\sa" + String.valueOf(context.m_extraSpaceBefore));
                context.m_extraSpaceBefore = 0;
            }
            context.println("}");
        }
    }

    /**
     * Mirror of printPageFooterInfo for the page header area, using \headery0 and a \header group.
     */
    private void printPageHeaderInfo(RTFContext context) {
        TmplArea pageHeaderArea;

        if ((pageHeaderArea = m_tmplManager.getPageHeaderArea()) != null) {
            context.println("\\headery0 {\\header ");
            ((GnrArea)pageHeaderArea).printArea(context, 0);
            if (context.m_extraSpaceBefore > 0) {
                context.println("\\sa" + String.valueOf(context.m_extraSpaceBefore));
                context.m_extraSpaceBefore = 0;
            }
            context.println("}");
        }
    }

    /**
     * The closing brace ends the outer group opened by "{\rtf1" in printReportHeader.
     */
    protected void printReportFooter(GnrContext gnrContext) {
        super.printReportFooter(gnrContext);
        gnrContext.println("}");
    }

    /**
     * Writes the prolog in a fixed order: the RTF group opener, font table, color table, optional
     * style sheet, list table, page setup codes, page header and footer, then the superclass
     * header. Page setup codes are written on one line, and only when at least one is set.
     */
    protected void printReportHeader(GnrContext gnrContext) {
        gnrContext.println("{\\rtf1\\ansi\\deflang1033\\deff0");

        // print font table and color table
        m_fontTable.writeFontTable((RTFContext)gnrContext);
        m_colorTable.writeColorTable((RTFContext)gnrContext);

        // style sheet
        if (!m_tmplProps.styleTable.isEmpty()) {
            gnrContext.println("{\\stylesheet");
            Enumeration styles = m_tmplProps.styleTable.styles();
            while (styles.hasMoreElements()) {
                TmplStyle tmplStyle = (TmplStyle)styles.nextElement();
                // Paragraph styles (type 0) are written as \s entries; all other types are written
                // as \*\cs character style entries.
                gnrContext.println((tmplStyle.getStyleType() == 0 ? "{\\s" : "{\\*\\cs") +
                    String.valueOf(tmplStyle.getStyleNo()) + makeStyleFormattingCodes(tmplStyle) +
                    ' ' + tmplStyle.getStyleName() + ";}");
            }
            gnrContext.println("}");
        }

        // print list table
        m_htmlConvertor.writeListTable((RTFContext)gnrContext);

        // print page format codes
        String propCodes = new String();

        // use standard format?
        if (m_tmplProps.paperFormat != 0) {
            // A zero paper format means no \psz code. Page width and height, like the margins, are
            // written only when positive and are converted with ptToTwips.
            propCodes += "\\psz" + String.valueOf(m_tmplProps.paperFormat);
        }

        // use custom format?
        if (m_tmplProps.pageWidth > 0) {
            propCodes += "\\paperw" + MiscUtils.ptToTwips(m_tmplProps.pageWidth);
        }
        if (m_tmplProps.pageHeight > 0) {
            propCodes += "\\paperh" + MiscUtils.ptToTwips(m_tmplProps.pageHeight);
        }

        // print margins width info
        if (m_tmplProps.leftMargin > 0) {
            propCodes += "\\margl" + MiscUtils.ptToTwips(m_tmplProps.leftMargin);
        }
        if (m_tmplProps.rightMargin > 0) {
            propCodes += "\\margr" + MiscUtils.ptToTwips(m_tmplProps.rightMargin);
        }
        if (m_tmplProps.topMargin > 0) {
            propCodes += "\\margt" + MiscUtils.ptToTwips(m_tmplProps.topMargin);
        }
        if (m_tmplProps.bottomMargin > 0) {
            propCodes += "\\margb" + MiscUtils.ptToTwips(m_tmplProps.bottomMargin);
        }

        // print orientation info
        if (m_tmplProps.pageOrient == 1) {
            propCodes += "\\landscape";
        }

        // print template link
        if (m_fmtTmplFileName.length() > 0) {
            // Each backslash in the template file name becomes four backslashes inside the
            // \*\template group, which is followed by \linkstyles.
            propCodes += "{\\*\\template " +
                MiscUtils.replaceChar(m_fmtTmplFileName, '\\', "\\\\\\\\") +
                "}\\linkstyles";
        }

        if (propCodes.length() > 0) {
            gnrContext.println(propCodes);
        }

        printPageHeaderInfo((RTFContext)gnrContext);
        printPageFooterInfo((RTFContext)gnrContext);

        super.printReportHeader(gnrContext);
    }

    /**
     * Turns special field names into RTF field codes. Each recognized name appends a null followed
     * by the field string; makeTextControlOutput skips null values. pageOfBookmark appends nothing
     * unless the data control has a non-empty href name. Unrecognized names add nothing.
     */
    protected void proceedSpecialDGField(GnrContext gnrContext, DGField dgField, Vector resultValues,
         GnrDataControl gnrDataControl) {
        String varName = dgField.getName();

         if (varName == "pageNumber") {
             // page number
             resultValues.addElement(null);
             resultValues.addElement("{\\field {\\*\\fldinst {PAGE}}}");
         }
         else
         if (varName == "numPages") {
             // total number pages
             resultValues.addElement(null);
             resultValues.addElement("{\\field {\\*\\fldinst {NUMPAGES}}}");
         }
         else
         if (varName == "pageOfBookmark") {
             // page of bookmark
             if ((gnrDataControl != null) && gnrDataControl.hasHRef()) {
                 String hrefName = gnrDataControl.getHRefName(gnrContext);
                 if (hrefName.length() > 0) {
                     resultValues.addElement(null);
                     resultValues.addElement("{\\field {\\*\\fldinst {PAGEREF " +
                         encodeHRefName(hrefName) + "}}}");
                 }
             }
         }
         else
         if (varName == "TOC") {
             // The control's default text, escaped, becomes the TOC field's visible result.
             // Without it, a fixed instruction to update the fields is shown.
             String defaultText = gnrDataControl.getDefaultText().length() > 0
                 ? encodeSpecialChars(gnrDataControl.getDefaultText())
                 : "Please, Press Ctrl-A, F9 to update all fields or move cursor over the field and press F9 to activate TOC";

             resultValues.addElement(null);
             resultValues.addElement("{\\field {\\*\\fldinst {TOC \\\\0}}{\\fldrslt {" +
                 defaultText + "}}}");
         }
    }

    /**
     * Only "GIF" selects GIF; every other value, including null, falls back to WMF for both the
     * format and the file extension.
     */
    public void setDiagramImageFormat(String value) {
        if (value == "GIF") {
            m_diagramImageFormat = "gif";
            m_diagramImageFileExt = "gif";
        }
        else {
            m_diagramImageFormat = "wmf";
            m_diagramImageFileExt = "wmf";
        }
    }
}
