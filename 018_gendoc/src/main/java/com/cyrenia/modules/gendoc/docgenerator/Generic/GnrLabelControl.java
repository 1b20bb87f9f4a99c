/*
 * Wraps a template label as a generator control whose output is always its caption, and builds a
 * hyperlink query from the label's href expression once the template has loaded; hasHRef and
 * getHRefName both depend on that query.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.component.query.Query;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplLabelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;

public class GnrLabelControl
    extends TmplLabelControl
    implements GnrControl
{
    private GnrReportGenerator  m_reportGenerator;
    /**
     * Stays null until the template-loaded notification, and also stays null if the generator
     * returns no query.
     */
    private Query               m_hrefQuery = null;

    public GnrLabelControl(TmplControlContainer owner, GnrReportGenerator isp)
    {
        super(owner);
        m_reportGenerator = isp;
    }

    /**
     * Always true, so a GnrParagraph never drops a label as blank.
     */
    public boolean checkData() { return true; }

    public String getHRefName(GnrContext context)
    {
        return context.getHRefName(m_hrefQuery);
    }

    public boolean hasHRef()
    {
        return m_hrefQuery != null;
    }

    public String makeOutput(GnrContext context) {
        return getCaption();
    }

    protected void notify(Object object) throws TmplNotifyException
    {
        super.notify(object);
        if((String)object == "notify_tmpl_loaded") 
            m_hrefQuery = m_reportGenerator.createHRefQuery(getHRefExpr(), this);
    }
}
