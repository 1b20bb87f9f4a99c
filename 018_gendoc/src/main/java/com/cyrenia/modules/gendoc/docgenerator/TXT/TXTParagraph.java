package com.cyrenia.modules.gendoc.docgenerator.TXT;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrParagraph;

import java.util.Vector;

/**
 * Represents a TXT paragraph
 */
public class TXTParagraph extends GnrParagraph
{
    private TXTReportGenerator m_reportGenerator;

    /**
     * Class constructor
     *
     * @param controls the <code> Vector </code> of the controls in this paragraph
     * @param reportGenerator report generator
     */
    public TXTParagraph( Vector controls, TXTReportGenerator reportGenerator)
    {
        super ( controls );
        m_reportGenerator = reportGenerator;
    }

    /**
     * Print paragraph in the target stream
     * @param gnrContext generation context
     * @param ptLeftIndent left indentation to be applied
     * @param ptSpaceBefore vertical indentation to be applied
     */
    public void printParagraph ( GnrContext gnrContext, int ptLeftIndent, int ptSpaceBefore )
    {
        // A single control is printed by itself so that panels and underlining apply; several
        // controls are merged into one text stream.
        if ( m_controls.size() == 1 )   // Paragraph consists of a single control
            m_reportGenerator.printControlAsParagraph (m_firstControl, gnrContext, ptLeftIndent, ptSpaceBefore);
        else
        {
            // Several controls in the paragraph
            m_reportGenerator.printVerticalSpacing(gnrContext, ptSpaceBefore);
            m_reportGenerator.printText ( gnrContext, makeTextStreamOutput ( gnrContext ), TXTReportGenerator.pt2posX(ptLeftIndent));
        }
    }
}
