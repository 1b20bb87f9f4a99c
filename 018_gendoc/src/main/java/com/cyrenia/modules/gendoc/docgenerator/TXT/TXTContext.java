package com.cyrenia.modules.gendoc.docgenerator.TXT;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;

/**
 * TXT specific implementation of GnrContext
 */

public class TXTContext extends GnrContext {
    private TXTReportGenerator m_reportGenerator;

    /**
     * Copy constructor
     */
    public TXTContext(TXTContext source) {
        super(source);
        m_reportGenerator = source.m_reportGenerator;
    }

    public TXTContext(TXTReportGenerator rg, Object rootRwiObject) {
        super(rg, rootRwiObject);
        m_reportGenerator = rg;
    }

    /**
     * Duplicate this object
     */
    public final GnrContext duplicate() {
        return (GnrContext)new TXTContext(this);
    }

    /**
     * Print a paragraph
     *
     * @param parText    the text to be printed
     * @param ptLeftIndent left indentation to be applied
     */
    protected final void printParagraph(String parText, double ptLeftIndent) {
        if (parText.length() == 0)
            return;

        // Pending vertical space is written only when real text follows, so empty paragraphs do
        // not produce blank lines.
        if (m_reportGenerator.m_extraSpaceBefore > 0) {
            m_reportGenerator.printVerticalSpacing(this, m_reportGenerator.m_extraSpaceBefore);
            m_reportGenerator.m_extraSpaceBefore = 0;
        }
        m_reportGenerator.printText(this, parText, TXTReportGenerator.pt2posX((int)ptLeftIndent));
    }
}
