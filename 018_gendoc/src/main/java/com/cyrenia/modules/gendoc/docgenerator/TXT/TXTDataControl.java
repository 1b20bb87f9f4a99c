package com.cyrenia.modules.gendoc.docgenerator.TXT;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrDataControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.util.Vector;

/**
 * Represents a data control in a TXT document
 */
public class TXTDataControl extends GnrDataControl {
    private TXTReportGenerator m_reportGenerator;

    /**
     * Delimiter strings for component parts, indexed by delimiter type.
     */
    private static String[] m_delimiters = {"\n", ", ", "; "};

    /**
     * @param tmplControlContainer the control container which contains this control
     * @param reportGenerator      report generator
     */
    public TXTDataControl(TmplControlContainer tmplControlContainer, TXTReportGenerator reportGenerator) {
        super(tmplControlContainer, reportGenerator);
        m_reportGenerator = reportGenerator;
    }

    /**
     * Make output from this data control
     *
     * @param gnrContext generation context
     * @return TXT formatted text
     */
    public String makeOutput(GnrContext gnrContext) {
        Vector values = getDataValue(gnrContext);
        // The delimiter type indexes the delimiter table directly, so values outside 0 to 2 would
        // throw.
        return MiscUtils.mergeStrings(values, m_delimiters[getDelimiterType()]);
    }
}
