/*
 * Prints one template area as plain text, optionally signalling a page break before and after it.
 * Each paragraph is printed with a vertical gap derived from its template position. Space the area
 * leaves unused is carried forward in the report generator's m_extraSpaceBefore, so the next
 * printed paragraph emits it first.
 */
package com.cyrenia.modules.gendoc.docgenerator.TXT;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrArea;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.templatemanager.TmplAreaOwner;

import java.util.Enumeration;

/**
 * Represents an area in a TXT document
 */

public class TXTArea extends GnrArea {
    private TXTReportGenerator m_reportGenerator;

    /**
     * Constructor
     *
     * @param areaOwner       the owner of this area
     * @param reportGenerator report generator
     */
    public TXTArea(TmplAreaOwner areaOwner, TXTReportGenerator reportGenerator) {
        super(areaOwner, reportGenerator);
        m_reportGenerator = reportGenerator;
    }

    /**
     * Print this area
     *
     * @param gnrContext context for this area
     * @param leftIndent  left indentation to be applied
     */
    public void printArea(GnrContext gnrContext, double leftIndent) {
        int spaceBefore;
        if (startFromNewPage)
            m_reportGenerator.printPageBreak();

        if (hasControls()) {
            TXTParagraph prevParagraph = null;
            TXTParagraph curParagraph;
            Enumeration paragraphEnum = m_paragraphs.elements();
            // nextElement is called before hasMoreElements, so this loop relies on m_paragraphs
            // having at least one element whenever hasControls() is true.
            do {
                curParagraph = (TXTParagraph)paragraphEnum.nextElement();
                // With 10 carried over, a first paragraph at top 20 gets 30. A following paragraph
                // at top 50 after a previous bottom of 40 gets a gap of 10.
                if (prevParagraph == null)
                    spaceBefore = (int)(m_reportGenerator.m_extraSpaceBefore + curParagraph.getTop());
                else
                    spaceBefore = (int)(m_reportGenerator.m_extraSpaceBefore + curParagraph.getTop() - prevParagraph.getBottom());
                // Cleared after use so the carried space is applied only once.
                m_reportGenerator.m_extraSpaceBefore = 0;
                curParagraph.printParagraph(gnrContext, (int)(curParagraph.getLeft() + leftIndent), spaceBefore);
                prevParagraph = curParagraph;
            } while (paragraphEnum.hasMoreElements());

            // Adds the gap between the last paragraph's bottom and the area's height to the carry.
            // For example, height 100 and bottom 80 adds 20.
            m_reportGenerator.m_extraSpaceBefore += (int)(this.getHeight() - curParagraph.getBottom());
            m_reportGenerator.m_pageBreak = false;
        }
        else
            m_reportGenerator.m_extraSpaceBefore += this.getHeight();

        if (breakPageAfter)
            m_reportGenerator.printPageBreak();
    }
}
