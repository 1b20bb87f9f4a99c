package com.cyrenia.modules.gendoc.docgenerator.TXT;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrImageControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;

/**
 * Represents an image control in a TXT document
 */

public class TXTImageControl extends GnrImageControl {
    private TXTReportGenerator m_reportGenerator;

    /**
     * @param tmplControlContainer the control container which contains this control
     * @param reportGenerator      report generator
     */
    public TXTImageControl(TmplControlContainer tmplControlContainer, TXTReportGenerator reportGenerator) {
        super(tmplControlContainer, reportGenerator);
        m_reportGenerator = reportGenerator;
    }

    /**
     * Make output from this image control
     *
     * @param gnrContext generation context
     * @return TXT formatted list of text lines
     */
    public String makeOutput(GnrContext gnrContext) {
        String imageText;
        // Image type 1 is drawn as a three-line box, and every other type as a single "*".
        if (getImageType() == 1) {
            // Place a box representing the diagram
            String topBottom = "+-------------+";
            imageText = "+-------------+\n|   DIAGRAM   |\n" + topBottom;
        }
        else
            // Place a box representing the symbol
            imageText = "*";

        return imageText;
    }
}
