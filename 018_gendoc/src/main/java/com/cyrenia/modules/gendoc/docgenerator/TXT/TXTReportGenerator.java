package com.cyrenia.modules.gendoc.docgenerator.TXT;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrControl;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrParagraph;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrReportGenerator;
import com.cyrenia.modules.gendoc.templatemanager.BorderStyle;
import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplAreaOwner;
import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplDataControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplImageControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplPanelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplTextControl;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
 * Report generator that produces plain text documents.
 */

public class TXTReportGenerator extends GnrReportGenerator {
    /**
     * Default text line (vertical char distance)
     */
    static int DEFAULT_LINE_HEGHT = 10;     // Pt

    /**
     * Default char width
     */
    static int DEFAULT_CHAR_WIDTH = 10;     // Pt

    /**
     * Extra vertical space to be exploited before a control
     */
    int m_extraSpaceBefore = 0;     // Pt

    /**
     * <code>true</code> when a page break must be exploited before reporting
     * a new control
     */
    boolean m_pageBreak = false;

    /**
     * Report generator
     */
    public TXTReportGenerator() {
        m_outputFileExt = "txt";
        m_hasImageFolder = false;
    }

    public TmplArea createArea(TmplAreaOwner areaOwner) {
        return (new TXTArea(areaOwner, this));
    }

    public TmplDataControl createDataControl(TmplControlContainer tmplControlContainer) {
        return (new TXTDataControl(tmplControlContainer, this));
    }

    public TmplImageControl createImageControl(TmplControlContainer tmplControlContainer) {
        return (new TXTImageControl(tmplControlContainer, this));
    }

    public TmplPanelControl createPanelControl(TmplControlContainer tmplControlContainer) {
        return (new TXTPanelControl(tmplControlContainer, this));
    }

    public GnrParagraph createParagraph(Vector controls) {
        return new TXTParagraph(controls, this);
    }

    protected GnrContext initContext(Object rootRwiObject) {
        return new TXTContext(this, rootRwiObject);
    }

    /**
     * Make a bar (horizontal line) on the page level with given indentation and width.
     *
     * @param gnrContext generation context
     * @param posIndent  left indent
     * @param posWidth   bar width
     */
    void printBar(GnrContext gnrContext, int posIndent, int posWidth, char chrBar) {
        // A zero or negative width prints nothing, not even an indented empty line.
        if (posWidth <= 0)
            return;

        String barString = new String();
        while (--posIndent >= 0)
            barString = new StringBuffer(barString).append(' ').toString();

        while (--posWidth >= 0)
            barString = new StringBuffer(barString).append(chrBar).toString();

        gnrContext.println(barString);
    }

    /**
     * Handle generation of controls treated as standalone pagraphs
     *
     * @param tmplControl    control to be printed
     * @param gnrContext     generation context
     * @param ptLeftIndent   left indentation
     * @param ptSpaceBefore  vertical space to be exploited before the control
     */
    void printControlAsParagraph(TmplControl tmplControl, GnrContext gnrContext, int ptLeftIndent, int ptSpaceBefore) {
        if (tmplControl instanceof TmplPanelControl)
            // Let panel control handle the printing
            ((TXTPanelControl)tmplControl).printAsParagraph(gnrContext, ptLeftIndent, ptSpaceBefore);
        else {
            printVerticalSpacing(gnrContext, ptSpaceBefore);
            int posIndent = pt2posX(ptLeftIndent);
            // The returned width is the longest printed line, so the underline matches the widest
            // line of the text.
            int posTextWidth = printText(gnrContext, ((GnrControl)tmplControl).makeOutput(gnrContext), posIndent);
            if (tmplControl instanceof TmplTextControl) {
                Color fillColor = tmplControl.getFillColor();
                // Underline text controls that are filled with a non-white color or have a bottom border
                BorderStyle borderStyle = tmplControl.getBorderStyle();
                // Colours are compared by their RGB value, so a white fill with any alpha other
                // than opaque counts as non-white.
                if ((fillColor != null && fillColor.getRGB() != Color.white.getRGB())
                        || (borderStyle != null && borderStyle.hasBottomSegment()))
                    printBar(gnrContext, posIndent, posTextWidth, '-');
            }
        }
    }

    /**
     * Notify that a new page must be started for the next control
     */
    void printPageBreak() {
        // A page break drops pending vertical space, since a new page starts at the top; the flag
        // is only set here and cleared when an area prints controls.
        m_extraSpaceBefore = 0;
        if (!m_pageBreak) {
            m_pageBreak = true;
        }
    }

    /**
     * Print the argument <code>text</code> that may contain embedded line breaks
     * to the generation context, with indentation
     *
     * @param gnrContext generation context
     * @param text       string to write
     * @param posIndent  string indentation value
     * @return width of the longest printed line
     */
    int printText(GnrContext gnrContext, String text, int posIndent) {
        String indentString = new String();
        while (--posIndent >= 0)
            indentString = new StringBuffer(indentString).append(' ').toString();

        int len;
        int posWidth = 0;

        try {
            BufferedReader brReader = new BufferedReader(new StringReader(text));
            String line;
            // Blank lines print no indent, and they do not count toward the returned width.
            while ((line = brReader.readLine()) != null) {
                if ((len = line.length()) > 0) {
                    gnrContext.println(new StringBuffer(indentString).append(line).toString());
                    if (len > posWidth)
                        posWidth = len;
                }
                else
                    gnrContext.println();
            }
        }
        catch (IOException e) {
            // Reading from a StringReader does not fail in practice, so the exception is ignored.
            ;
        }
        return posWidth;
    }

    /**
     * Exploit the space before setting by moving on to the next lines
     *
     * @param gnrContext  generation context to make the output into
     * @param ptVertSpace vertical space in points to be exploited
     */
    void printVerticalSpacing(GnrContext gnrContext, int ptVertSpace) {
        int i;
        if (ptVertSpace <= 0)
            return;

        // Points are rounded to lines, so with a 10 pt line height, 14 pt gives 1 line, 15 pt
        // gives 2 lines, and 4 pt gives none.
        i = pt2posY(ptVertSpace);
        while (--i >= 0)
            gnrContext.println();
    }

    /**
     * Conversion between screen point and position system
     */
    static int pt2posX(int ptX) {
        // This truncates, so with a 10 pt character width, 19 pt gives 1 column.
        return ptX / DEFAULT_CHAR_WIDTH;
    }

    static int pt2posY(int ptY) {
        return (ptY + DEFAULT_LINE_HEGHT / 2) / DEFAULT_LINE_HEGHT;
    }
}
