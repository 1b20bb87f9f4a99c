/*
 * Computes a lack-of-cohesion value for one source class by recording which of the class's
 * attribute names appear as whole words in each operation's body text, then comparing the
 * operations in pairs. run collects the attribute names into attribs and the kept operations into
 * a list. It gives each operation its own flag row and points currFlags at that row before
 * processing the body, so examineExpression marks the row of the operation being processed. The
 * result is the number of pairs sharing no attribute minus the number sharing at least one,
 * floored at zero.
 */
package com.cyrenia.modules.qa.metrics.LOCOM1;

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
class LOCOM1 extends MetricsPluginImpl
{
    private Vector attribs = new Vector();
    private boolean[] currFlags;

    /**
     * Flag i lines up with attribs index i, so currFlags needs at least attribs.size() entries,
     * which run ensures by sizing each row with the attribute count. Matching is on text only:
     * with attribute count and text "counter = count", the match at 0 is followed by 'e' and
     * skipped, and the one at 10 sets the flag.
     */
    protected void examineExpression(SciExpression expr) {
        String txt = ((SciObject)expr).getText();
        int txtLen = txt.length();
        int size = attribs.size();
        for (int i = 0; i < size; i++)
        {
            String name = (String)attribs.elementAt(i);
            // Every occurrence is checked, so a rejected match does not hide a later valid one in
            // the same text.
            int namLen = name.length();
            for (int idx = txt.indexOf(name); idx >= 0; idx = txt.indexOf(name, idx + 1))
            {
                // A match counts only if neither neighbour is a Java identifier character; the
                // bounds checks let a name at the very start or end of the text count.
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
        return "Lack Of Cohesion Of Methods 1";
    }

    public boolean run(SciObject obj, MetricsResult result)
    {
        if (!(obj instanceof SciClass))
            return true;
        if (PluginImpl.isByteCode(obj))
            return true;

        // attribs is reused between calls, so it is emptied before this class's names are added.
        attribs.removeAllElements();

        SciClass cls = (SciClass)obj;
        SciAttributeEnumeration attrs = cls.attributes();
        while (attrs.hasMoreElements()) {
            SciAttribute at = attrs.nextSciAttribute();
            // Attributes with property 13 are left out, so their names are never searched for.
            if (!((SciElement)at).hasProperty(13))
                attribs.addElement(((SciElement)at).getName());
        }
        int attr_cnt = attribs.size();
        if (attr_cnt == 0) return true;

        {
        //Vector of SciOperation
        Vector opers = new Vector();
        SciOperationEnumeration oprs = cls.operations();
        while (oprs.hasMoreElements()) {
            SciOperation opr = oprs.nextSciOperation();
            if (!( (SciElement) opr).hasProperty(13) )
                opers.addElement(opr);
        }
        int oper_cnt = opers.size();
        // With fewer than two operations there is no pair to compare, so the method returns
        // without setting a value, as it also does when no attributes are kept.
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
                // currFlags is shared with examineExpression, so it must point at this operation's
                // row before the body is processed.
                currFlags = flags[i];
                processCodeBlock( ((SciFunction)opr).getBody());
            }
        }
        {
            int p = 0;
            int q = 0;
            // Each unordered pair is visited once: with 3 operations where the first two use a and
            // the third uses b, (0,1) adds 1 to q, and (0,2) and (1,2) make p = 2, so the value is
            // 1.
            for (int i = 0; i < oper_cnt-1; i++)
            {
                boolean[] b1 = flags[i];
                for (int j = i+1; j < oper_cnt; j++)
                {
                    boolean[] b2 = flags[j];

                    boolean intersected = false;
                    for (int k = 0; k < attr_cnt; k++)
                    {
                        if (b1[k] && b2[k])
                        {
                            intersected = true;
                            q++;
                            // One shared attribute is enough to count the pair in q, so the scan
                            // stops.
                            break;
                        }
                    }
                    if (!intersected)
                        p++;
                }
            }
            result.setValue( (p)>q ? p-q : 0 );
        }
        }
        return true;
    }
}
