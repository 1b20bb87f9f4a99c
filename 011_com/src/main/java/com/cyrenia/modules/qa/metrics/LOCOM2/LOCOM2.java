/*
 * Computes a lack-of-cohesion value for one source class as the average, over its kept operations,
 * of the share of the class's attributes that each operation does not mention. run gathers the
 * attribute names into attribs. For each operation it clears the single flag array bFlags and
 * processes the body, so examineExpression can mark each name found as a whole word. It then adds
 * one minus the used share to a running sum. Attributes and operations with property 13 or marked
 * deleted are left out.
 */
package com.cyrenia.modules.qa.metrics.LOCOM2;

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
class LOCOM2 extends MetricsPluginImpl
{
    private Vector attribs = new Vector();
    private boolean[] bFlags;

    /**
     * Flag i lines up with attribs index i; run allocates bFlags with the attribute count before
     * any body is processed.
     */
    protected void examineExpression(SciExpression expr) {
        String txt = ((SciObject)expr).getText();
        int txtLen = txt.length();
        int size = attribs.size();
        for (int i = 0; i < size; i++)
        {
            String name = (String)attribs.elementAt(i);
            int idx = txt.indexOf(name);
            int namLen = name.length();
            // Skips a match preceded or followed by an identifier character; a name ending the
            // text is accepted.
            while ( idx >= 0
                    && ( ( idx > 0 && Character.isJavaIdentifierPart( txt.charAt(idx-1) ))
                      || ( idx + namLen < txtLen && Character.isJavaIdentifierPart( txt.charAt(idx+namLen) ))))
                idx = txt.indexOf(name, idx + 1);
            if ( idx < 0 ) continue;

            // Any whole-word occurrence sets the flag.
            bFlags[i] = true;
        }
    }

    public String getGroupName() {
        return "Cohesion";
    }

    public String getTitle() {
        return "Lack Of Cohesion Of Methods 2";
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

        SciOperationEnumeration oprs = cls.operations();
        // With no attributes or no operations the method returns before setting any value.
        if( !oprs.hasMoreElements() ) return true;
        // one flag per attribute, reset for each operation
        bFlags = new boolean[attr_cnt];

        double dbl = 0.0;
        int opr_cnt = 0;
        {
            while( oprs.hasMoreElements() )
            {
                SciOperation opr = oprs.nextSciOperation();
                if ( !((SciElement)opr).hasProperty(13)
                     && !((SciElement)opr).isDeleted() )
                {
                    // The array is shared by all operations, so without this reset names seen in
                    // earlier bodies would count for this one.
                    for ( int i = 0; i < attr_cnt; i++)
                        bFlags[i] = false;
                    processCodeBlock( ((SciFunction)opr).getBody());
                    int used_cnt = 0;
                    for ( int i = 0; i < attr_cnt; i++)
                        if (bFlags[i]) used_cnt++;
                    // Each operation adds the share of attributes it does not use: with 4
                    // attributes and 1 used it adds 0.75.
                    dbl += 1 - (double)used_cnt / attr_cnt;
                    // opr_cnt counts only operations that passed the filter, so it can stay 0 even
                    // when operations exist, and then both parts of the value are 0.
                    opr_cnt++;
                }
            }
        }

        // The sum is kept in hundredths of an operation over a count scaled alike, so fractions
        // stay and classes still weigh by their operations: three halves give 150/300.
        result.setValue((int)Math.round(dbl * 100), opr_cnt * 100);
        return true;
    }
}
