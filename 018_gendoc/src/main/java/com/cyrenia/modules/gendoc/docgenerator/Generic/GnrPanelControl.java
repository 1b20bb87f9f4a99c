/*
 * Turns a template panel into text by grouping its child controls into GnrParagraph objects when
 * the template loads and joining their outputs, and can also print a stock section driven by a
 * parameter expression. On the template-loaded notification, notify builds the paragraphs, derives
 * margins from their positions, and parses the stock parameter expression into a query whose
 * result type must be String. printStockSection later runs that query through a GenDocQueryContext
 * and stores the result in the context before the section's enable test and printing.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.modules.gendoc.templatemanager.TmplPanelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;

import java.util.Enumeration;
import java.util.Vector;

public class GnrPanelControl
    extends TmplPanelControl
    implements GnrControl
{
    private GnrReportGenerator m_reportGenerator;

    protected Vector m_paragraphs = null;
    /**
     * Set only in notify: left is the smallest paragraph left, top is the first paragraph's top,
     * and bottom is the panel height minus the last paragraph's bottom.
     */
    protected double m_leftMargin = 0, m_topMargin = 0, m_bottomMargin = 0;
    private Query    m_stockParamQuery = null;
    

    public GnrPanelControl(TmplControlContainer owner, GnrReportGenerator isp)
    {
        super(owner);
        m_reportGenerator = isp;
    }

    public boolean checkData()
    {
        return true;
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, which is an Error, so the catch (Exception)
     * in notify does not catch it.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException C) {
            throw new NoClassDefFoundError(C.getMessage());
        }
    }


    public String getHRefName(GnrContext context)
    {
        return new String();
    }

    private String getStockParameterValue(GnrContext context) 
    {
        Object value = null;
        if(m_stockParamQuery != null) {
            Context queryContext = new GenDocQueryContext(context);
            value = queryContext.execute(m_stockParamQuery);
        }

        // A null result or any non-String result gives an empty string.
        return value instanceof String ? (String)value : new String();
    }


    public boolean hasHRef()
    {
        return false;
    }


    public boolean hasStockSection()
    {
        return getStockSection() != null;
    }


    public String makeOutput(GnrContext context)
    {
        return makeTextStreamOutput(context);
    }

    public String makeTextStreamOutput(GnrContext context) 
    {
        String panelOutput = new String();

        if(m_paragraphs == null)
            return panelOutput;
        
        for(Enumeration paragraphEnum = m_paragraphs.elements(); paragraphEnum.hasMoreElements(); ) 
        {
            GnrParagraph paragraph = (GnrParagraph)paragraphEnum.nextElement();
            String parOutput = paragraph.makeTextStreamOutput(context);

            // Empty paragraphs are skipped, so they neither add text nor trigger a delimiter.
            if (!(parOutput.length() > 0)) continue;
            
            // A delimiter goes between paragraphs only when something was already written and the
            // paragraph starts at left 1.0 or more; for example, a paragraph at left 0.5 is
            // appended with no delimiter.
            if(panelOutput.length() > 0 && paragraph.getLeft() >= 1.0)
                panelOutput += context.m_controlDelimiter;
            panelOutput += parOutput;
        }
        
        
        return panelOutput;
    }


    protected void notify(Object object) throws TmplNotifyException  
    {        
        // The panel's own setup runs first, and super.notify is called last.
        if((String)object == "notify_tmpl_loaded") 
        {
            m_paragraphs = GnrUtils.createParagraphs(controls(), m_reportGenerator);
            if(m_paragraphs != null)
            {
                GnrParagraph par = (GnrParagraph)m_paragraphs.elementAt(0);
                m_leftMargin = par.getLeft();
                m_topMargin = par.getTop();
    
                for(Enumeration paragraphEnum = m_paragraphs.elements(); paragraphEnum.hasMoreElements(); )
                {
                    par = (GnrParagraph)paragraphEnum.nextElement();
                    if(m_leftMargin > par.getLeft())
                        m_leftMargin = par.getLeft();
                }
    
                // After the loop par holds the last paragraph, so this is the gap below the last
                // paragraph.
                m_bottomMargin = getBounds().height - par.getBottom();
            }
            
            
            String stockParamExpr = getStockParamExpression();        
            if(hasStockSection() && stockParamExpr.length() > 0)
            {
                try
                {
                    // The query takes one GenDocQueryContext parameter, which matches how
                    // getStockParameterValue executes it; the Class objects are looked up once and
                    // cached in the static fields.
                    m_stockParamQuery = QueryManager.getInstance().
                        parseQuery(stockParamExpr, 
                                   new Class[] {genDocQueryContextClass != null ? genDocQueryContextClass :
                                               (genDocQueryContextClass = classForName("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext"))});
                    if(!m_stockParamQuery.getResultClass().equals(stringClass != null ? stringClass :
                                                                 (stringClass = classForName("java.lang.String"))))
                        throw new Exception("Expression should return string type");
                }
                catch(Exception e) 
                {
                    // A parse failure or a non-String result type becomes a TmplNotifyException
                    // naming the expression and the template location.
                    String s = "Error in template file:\nInvalid parameter expression:\n'" + stockParamExpr + "'\n" + e.getMessage() + '\n' + traceLocation();
                    throw new TmplNotifyException(s);
                }
            }
        }
        super.notify(object);
    }


    public void printStockSection(GnrContext context)
    {
        TmplSection stockSection = getStockSection();
        
        if(stockSection == null || !stockSection.isConsistent()) return;

        // The parameter is set before the enable test runs, so it is already in the context for
        // testEnableCondition and printSection.
        context.m_stockParameter = getStockParameterValue(context);
        if(!stockSection.isDisabled() && ((GnrSection)stockSection).testEnableCondition(context))
            try 
            {
                ((GnrSection)stockSection).printSection(context, 0.0D);
            }
            catch(CancelException cancelException)
            {
                // Cancellation is recorded on the generator instead of being passed on to the
                // caller.
                m_reportGenerator.m_cancelRequired = true;
            }
    }
    
    static Class genDocQueryContextClass = null;
    static Class stringClass = null;


}
