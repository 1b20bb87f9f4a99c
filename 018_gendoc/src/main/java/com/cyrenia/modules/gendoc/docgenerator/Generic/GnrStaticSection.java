/*
 * A fixed section that prints its controls area whenever it is printed: it always reports output,
 * estimates one unit, and registers with the generator and builds an enable filter once the
 * template has loaded.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplStaticSection;

public class GnrStaticSection 
    extends TmplStaticSection
    implements GnrSection
{
    private GnrReportGenerator m_reportGenerator;
    private RwiFilter          m_enableFilter = null;


    public GnrStaticSection(TmplSectionContainer owner, GnrReportGenerator reportGenerator) 
    {
        super(owner);
        m_reportGenerator = reportGenerator;
    }



    public boolean checkSectionOutput(GnrContext gnrcontext) {
        return true;
    }

    public int estimateSectionOutput(GnrContext gnrcontext) {
        return 1;
    }

    /**
     * Only a consistent section is registered and given a filter; otherwise testEnableCondition
     * always returns true.
     */
    protected void notify(Object object) throws TmplNotifyException 
    {
        super.notify(object);
        if((String)object == "notify_tmpl_loaded") 
        {
            if(isConsistent())
            {
                m_reportGenerator.notifySectionLoaded(this);
                m_enableFilter = m_reportGenerator.createEnableFilter(this);    
            }
        }
    }


    /**
     * The cancel check runs before the area is printed, and the progress counter is hit once for
     * each printed section.
     */
    public void printSection(GnrContext context, double leftIndent) throws CancelException 
    {
        m_reportGenerator.checkCancelRequest();
        context.printArea((GnrArea)controlsArea(), leftIndent, true);
        m_reportGenerator.hitProgressCounter();
    }


    public boolean testEnableCondition(GnrContext context) {
        return m_enableFilter == null ? true : m_enableFilter.testElement(context);
    }

}
