/*
 * Computes a lack-of-cohesion value for one source class from how many of its attributes each
 * operation mentions. run collects the kept attribute names and operations and gives every
 * operation its own flag row. It points currFlags at that row while the body is processed, so
 * examineExpression marks the attributes found there as whole words. The total of all marks,
 * averaged over the attributes and reduced by the operation count, is reported over one minus that
 * count. Attributes and operations with property 13 or marked deleted are left out.
 */
package com.cyrenia.modules.qa.metrics.LOCOM3;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Vector;

public
class LOCOM3 extends MetricsPluginImpl
{
    private Vector attribs = new Vector();
    private boolean[] currFlags;

    /**
     * Flag i lines up with attribs index i. Every occurrence is tried, so a hit inside a longer
     * identifier does not hide a later whole-word one.
     */
    protected void examineExpression(SciExpression expr) {
        String txt = ((SciObject)expr).getText();
        int txtLen = txt.length();
        int size = attribs.size();
        for (int i = 0; i < size; i++)
        {
            String name = (String)attribs.elementAt(i);
            int namLen = name.length();
            for (int idx = txt.indexOf(name); idx >= 0; idx = txt.indexOf(name, idx + 1))
            {
            // A neighbouring Java identifier character means this occurrence is part of a longer
            // identifier, so it is skipped.
            if ( idx > 0 && Character.isJavaIdentifierPart( txt.charAt(idx-1) )) continue;
            if ( idx + namLen < txtLen && Character.isJavaIdentifierPart( txt.charAt(idx+namLen) )) continue;

            currFlags[i] = true;
            break;
            }
        }
    }

    public String getGroupName() {
        return "Cohesion";
    }

    public String getTitle() {
        return "Lack Of Cohesion Of Methods 3";
    }

    public boolean run(SciObject obj, MetricsResult result)
    {
        if (!(obj instanceof SciClass))
            return true;
        if (PluginImpl.isByteCode(obj))
            return true;

        // attribs is reused between calls, so it is emptied first.
        attribs.removeAllElements();

        SciClass cls = (SciClass)obj;
        SciAttributeEnumeration attrs = cls.attributes();
        while( attrs.hasMoreElements())
        {
            SciAttribute at = attrs.nextSciAttribute();
            if ( !((SciElement)at).hasProperty(13)
                 && !((SciElement)at).isDeleted())
                attribs.addElement(((SciElement)at).getName());
        }
        int attr_cnt = attribs.size();
        if (attr_cnt == 0) return true;

        {
        //Vector of SciOperation
        Vector opers = new Vector();
        SciOperationEnumeration oprs = cls.operations();
        while( oprs.hasMoreElements())
        {
            SciOperation opr = oprs.nextSciOperation();
            if (! ((SciElement) opr).hasProperty(13)
                && !((SciElement)opr).isDeleted() )
            {
                opers.addElement(opr);
            }
        }
        int oper_cnt = opers.size();
        // With fewer than two operations, or no attributes, no value is set; this also keeps the
        // denominator below at -1 or less, never 0.
        if (oper_cnt < 2) return true;

        // each ioperation works with its own flags
        boolean[][] flags = new boolean[oper_cnt][];
        {
            for (int i = 0; i < oper_cnt; i++)
                flags[i] = new boolean[attr_cnt];
        }
        {
            for (int i = 0; i < oper_cnt; i++)
            {
                SciOperation opr = (SciOperation)opers.elementAt(i);
                // currFlags is shared with examineExpression and must point at this operation's
                // row before the body is processed.
                currFlags = flags[i];
                processCodeBlock( ((SciFunction)opr).getBody());
            }
        }
        {
            // ema counts every operation and attribute pair in which the attribute is used.
            int ema = 0;
            for (int i = 0; i < oper_cnt; i++)
                for (int j = 0; j < attr_cnt; j++)
                    if (flags[i][j])
                        ema++;
            double sum = ema;
            // With 2 operations and 2 attributes, where one operation uses a and the other uses
            // both, ema is 3 and 3/2 - 2 = -0.5; the int cast truncates that to 0, so the value is
            // set as 0 over -1.
            result.setValue( (int)(sum/attr_cnt - oper_cnt), 1 - oper_cnt );
        }
        }
        return true;
    }
}
