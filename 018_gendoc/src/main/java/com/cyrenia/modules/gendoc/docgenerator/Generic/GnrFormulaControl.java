/*
 * A template control whose output is the String result of a query expression. The expression is
 * parsed against GenDocQueryContext when the template loads, and an optional hyperlink query is
 * built at the same time. makeOutput evaluates the formula for the given context and records
 * whether it produced non-blank text, which checkData then reports.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplFormulaControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;

public
class GnrFormulaControl
    extends TmplFormulaControl
    implements GnrControl
{
    private GnrReportGenerator m_reportGenerator;
    private Query m_hrefQuery = null;
    private Query m_formulaQuery;
    /**
     * Reflects only the most recent makeOutput call; it is false before the first one.
     */
    private boolean m_wasData = false;
    
    static Class genDocQueryContextClass;
    static Class stringClass;
    
    public
    GnrFormulaControl(TmplControlContainer owner, GnrReportGenerator reportGenerator)
    {
        super(owner);
        m_reportGenerator = reportGenerator;
    }

    public boolean checkData()
    {
        return m_wasData;
    }
    
    /**
     * Converts the checked lookup failure into a NoClassDefFoundError so it can be used inside the
     * cache-filling expressions.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Resolution is delegated to the context, which receives a null query when no hyperlink
     * expression was built.
     */
    public String getHRefName(GnrContext gnrContext)
    {
        return gnrContext.getHRefName(m_hrefQuery);
    }
    
    public boolean hasHRef()
    {
        return m_hrefQuery != null;
    }
    
    /**
     * A null result gives an empty string and no data. Whitespace-only text such as "  " is
     * returned unchanged but still counts as no data, while " x " counts as data.
     */
    public String makeOutput(GnrContext gnrContext)
    {
        Context context = new GenDocQueryContext(gnrContext);
        String s = (String) context.execute(m_formulaQuery);
        if (s == null) {
            m_wasData = false;
            return new String();
        } else {
            m_wasData = s.trim().length() > 0;
            return s;
        }
    }

    /**
     * Acts only on "notify_tmpl_loaded". It parses the formula, rejects any result class other
     * than String and then builds the hyperlink query.
     */
    protected
    void notify(Object param)
        throws TmplNotifyException
    {
	super.notify(param);

        if ((String) param == "notify_tmpl_loaded") {
            try {
                m_formulaQuery = QueryManager.getInstance().parseQuery(
                    getExpression(),
                    new Class[] { genDocQueryContextClass != null ? genDocQueryContextClass
                            : (genDocQueryContextClass = loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext")) });
                if (! m_formulaQuery.getResultClass().equals(
                        stringClass != null ? stringClass
                                : (stringClass = loadClass("java.lang.String")))) throw new Exception("Expression should return string type");
	    }
            catch (Exception e) {
                // A bad formula stops template loading with a message quoting the expression and
                // the template location.
                String s = new StringBuffer(
                        "Error in template file:\nInvalid formula expression:\n'").append(
                        getExpression()).append("'\n").append(e.getMessage()).append('\n').append(
                        traceLocation()).toString();
                throw new TmplNotifyException(s);
	    }
	// hasHRef depends on whether the generator returns a query for the hyperlink expression.
	m_hrefQuery = m_reportGenerator.createHRefQuery(getHRefExpr(), this);
        }           
    }
    
}
