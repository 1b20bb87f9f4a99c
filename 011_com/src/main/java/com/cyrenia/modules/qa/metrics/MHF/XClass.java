/*
 * Holds one class of the MHF tree: its qualified name, parent node, ancestor name, an access code
 * for itself and one per kept operation, its inner classes and, once MHF.run links them, its
 * descendants. The constructor registers the node in MHF.allClasses and adds each kept operation
 * to MHF.numMembers. It then builds inner-class nodes recursively, so a parent is registered
 * before its children.
 */
package com.cyrenia.modules.qa.metrics.MHF;

import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Vector;

class XClass
{
    int access;
    String qName;
    Object xParent;
    Vector xClasses = new Vector();
    /**
     * One Integer code from 0 to 3 per kept operation, in operation order.
     */
    Vector mbrAccesses = new Vector();
    String ancQName;
    Vector xDescends = new Vector();
    /**
     * Set by MHF.run from the descendant links; 0 until then.
     */
    int numDescends;

    public XClass(SciClass cls, Object xpar)
    {
        qName = ((SciElement)cls).getQualifiedName();
        xParent = xpar;
        MHF.allClasses.addElement(this);
        SciClass anc = TgUtils.getAncestor(cls);
        if(anc != null) ancQName = ((SciElement)anc).getQualifiedName();
        {
            SciOperationEnumeration oe = cls.operations();
            while(oe.hasMoreElements())
            {
                SciOperation opr = oe.nextSciOperation();
                if( !((SciElement)opr).hasProperty(13) && !((SciElement)opr).isDeleted() )
                {
                    // The first of properties 1, 3 and 2 found fixes the code as 0, 1 or 2; with
                    // none of them it is 3.
                    int val = 0;
                    if( ((SciElement)opr).hasProperty(1) ) val = 0;
                    else
                    if( ((SciElement)opr).hasProperty(3) ) val = 1;
                    else
                    if( ((SciElement)opr).hasProperty(2) ) val = 2;
                    else
                        val = 3;
                    mbrAccesses.addElement(new Integer(val));
                    MHF.numMembers++;
                }
            }
        }
        {
            SciClassEnumeration ce = cls.innerClasses();
            while(ce.hasMoreElements())
            {
                SciClass cl = ce.nextSciClass();
                // Inner classes with property 8 or 13, or marked deleted, get no node and are not
                // counted.
                if( !((SciElement)cl).hasProperty(8) && !((SciElement)cl).hasProperty(13) && !((SciElement)cl).isDeleted() )
                {
                    XClass xcls = new XClass(cl, this);
                    xClasses.addElement(xcls);
                }
            }
        }
        // Each else binds to the nearest open if, so the inner chain is complete and the last else
        // belongs to the instanceof test: nested classes get codes 0 to 3, and package-level
        // classes only 0 or 3.
        if( xpar instanceof XClass )
        if( ((SciElement)cls).hasProperty(1) ) access = 0;
        else
        if( ((SciElement)cls).hasProperty(3) ) access = 1;
        else
        if( ((SciElement)cls).hasProperty(2) ) access = 2;
        else
            access = 3;
        else
        if( ((SciElement)cls).hasProperty(1) ) access = 0;
        else
            access = 3;
    }
}
