/*
 * Builds one package node of the MHF tree by wrapping each kept class of the package in an XClass
 * and each subpackage in a child XPackage, recursively.
 */
package com.cyrenia.modules.qa.metrics.MHF;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;

import java.util.Vector;

class XPackage
{
    String name;
    XPackage xParent;
    Vector xClasses = new Vector();
    Vector xPackages = new Vector();

    /**
     * Building a node registers its classes in MHF.allClasses as a side effect, so constructing
     * the root nodes is what fills that list.
     */
    XPackage(SciPackage pkg, XPackage xpar)
    {
        name = pkg.getName();
        xParent = xpar;
        {
            SciClassEnumeration ce = pkg.classes();
            while(ce.hasMoreElements())
            {
                SciClass cl = ce.nextSciClass();
                // Classes with property 8 or 13, or marked deleted, are skipped, while subpackages
                // below are taken without a filter.
                if( !((SciElement)cl).hasProperty(8) && !((SciElement)cl).hasProperty(13) && !((SciElement)cl).isDeleted() )
                {
                    XClass xcls = new XClass(cl, this);
                    xClasses.addElement(xcls);
                }
            }
        }
        {
            SciPackageEnumeration pe = pkg.subpackages();
            while(pe.hasMoreElements())
            {
                SciPackage pk = pe.nextSciPackage();
                {
                    XPackage xp = new XPackage(pk, this);
                    xPackages.addElement(xp);
                }
            }
        }
    }
}
