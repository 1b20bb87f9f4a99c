package com.cyrenia.modules.gendoc.docgenerator.TXT;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrPanelControl;
import com.cyrenia.modules.gendoc.templatemanager.BorderStyle;
import com.cyrenia.modules.gendoc.templatemanager.Bounds;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;

import java.util.Enumeration;

/**
 * Represents a panel control in a TXT document
 */

public class TXTPanelControl extends GnrPanelControl {
    private TXTReportGenerator m_reportGenerator;

    /**
     * @param tmplControlContainer the control container which contains this control
     * @param reportGenerator      report generator
     */
    public TXTPanelControl(TmplControlContainer tmplControlContainer, TXTReportGenerator reportGenerator) {
        super(tmplControlContainer, reportGenerator);
        m_reportGenerator = reportGenerator;
    }

    /**
     * Treat this panel as a paragraph and generate output for it
     *
     * @param gnrContext   context for generation
     * @param ptLeftIndent left indentation to be applied
     */
    void printAsParagraph ( GnrContext gnrContext, int ptLeftIndent, int ptSpaceBefore )
    {
        Bounds myBounds = getBounds();
        int posPanelWidth = TXTReportGenerator.pt2posX((int)myBounds.width);
        int posIndent = TXTReportGenerator.pt2posX(ptLeftIndent);

        BorderStyle myBorderStyle = getBorderStyle();
        // A panel with no paragraphs prints only its top and bottom borders as bars, and prints
        // nothing at all without either border.
        if (m_paragraphs == null)   // If no sub-controls, treat it as horizontal bar
        {
            if (myBorderStyle != null &&
                    (myBorderStyle.hasTopSegment() || myBorderStyle.hasBottomSegment()))
            {
                m_reportGenerator.printVerticalSpacing(gnrContext, ptSpaceBefore);
                if (myBorderStyle.hasTopSegment())
                    printBar ( gnrContext,myBorderStyle.getTopStyle(), posIndent, posPanelWidth );
                if (myBorderStyle.hasBottomSegment())
                    printBar ( gnrContext,myBorderStyle.getBottomStyle(), posIndent, posPanelWidth );
            }
            // Return - there are no sub-controls to print
            return;
        }

        // Print top bar if any
        if (myBorderStyle != null && myBorderStyle.hasTopSegment())
        {
            // A top bar takes the place of the top margin; the pending space is printed before the
            // bar and is not applied again to the first paragraph.
            m_reportGenerator.printVerticalSpacing(gnrContext, ptSpaceBefore);
            ptSpaceBefore = 0;   // Discarded since we print top bar
            printBar ( gnrContext, myBorderStyle.getTopStyle(), posIndent, posPanelWidth );
        }
        else
        if (m_topMargin > 0)
            ptSpaceBefore += (int)m_topMargin;

        // Iterate through all paragraphs
        TXTParagraph prevParagraph = null;
        Enumeration paragraphEnum = m_paragraphs.elements();
        do
        {
            TXTParagraph curParagraph = (TXTParagraph)paragraphEnum.nextElement();
            // The first paragraph keeps the incoming space, plus the top margin when there is no
            // top bar; later paragraphs use the gap from the previous paragraph.
            if (prevParagraph != null)
                 ptSpaceBefore = (int)(m_reportGenerator.m_extraSpaceBefore + curParagraph.getTop() - prevParagraph.getBottom());

            m_reportGenerator.m_extraSpaceBefore = 0;

            curParagraph.printParagraph(gnrContext, ptLeftIndent + (int) curParagraph.getLeft(), ptSpaceBefore);
            prevParagraph = curParagraph;
        }
        while (paragraphEnum.hasMoreElements());

        // Print bottom bar if any
        if (myBorderStyle != null && myBorderStyle.hasBottomSegment())
            printBar(gnrContext, myBorderStyle.getBottomStyle(), posIndent, posPanelWidth);
        else
        if (m_bottomMargin > 0)
            m_reportGenerator.m_extraSpaceBefore += m_bottomMargin;
    }

    /**
     * Make a bar (horizontal line) on the page level with given indentation and width.
     *
     * @param gnrContext generation context
     * @param barStyle   bar style
     * @param posIndent  left indent
     * @param posWidth   bar width
     */
    private void printBar(GnrContext gnrContext, int barStyle, int posIndent, int posWidth) {
        char chrBar = '-';
        // Styles other than 2 and 3 fall back to '-'.
        switch (barStyle) {
            case 1:
                chrBar = '-';
                break;
            case 2:
                chrBar = '=';
                break;
            case 3:
                chrBar = '*';
                break;
        }
        m_reportGenerator.printBar ( gnrContext, posIndent, posWidth, chrBar );
    }
}
