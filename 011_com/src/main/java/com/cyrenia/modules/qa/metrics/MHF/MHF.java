/*
 * Computes a project-wide value in which each kept operation adds a count of other classes, chosen
 * from its own access code and its class's code, over members times other classes. run ignores its
 * argument, resets the static totals and builds a tree of XPackage and XClass nodes from the
 * project roots. The XClass constructor adds each class to allClasses and each kept operation to
 * numMembers, so the reset must come first. Classes are then linked to their ancestors and their
 * descendant counts are stored. Finally workPkg walks the packages, calling workCls, which adds to
 * numerator.
 */
package com.cyrenia.modules.qa.metrics.MHF;

import com.cyrenia.modules.qa.ChosenNodes;
import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;

import java.util.Vector;

public
class MHF extends MetricsPluginImpl
{
    private static XPackage[] xRoots;
    /**
     * Filled by the XClass constructor in tree order and read by both XClass and the passes in
     * run. It is static and outlives a run, so run empties it first.
     */
    static Vector allClasses = new Vector();
    private static double numerator;
    /**
     * Incremented once per kept operation by the XClass constructor.
     */
    static int numMembers;

    public boolean canProcessByteCode() {
        return true;
    }

    /**
     * Counts all descendants, not only direct ones: if A has children B and C and B has child D,
     * the result is 2 + 1 + 0 + 0 = 3.
     */
    private static int cntDescends(XClass xcls )
    {
        int size = xcls.xDescends.size();
        int ret = size;
        for(int i = 0; i < size; i++)
        {
            XClass xcl = (XClass) xcls.xDescends.elementAt(i);
            ret += cntDescends(xcl);
        }
        return ret;
    }

    public String getGroupName() {
        return "Incapsulation";
    }

    public int getMinimalScope() {
        return 3;
    }

    public String getTitle() {
        return "Method Hiding Factor";
    }

    public boolean run(SciObject obj, MetricsResult result)
    {
        numerator = 0;
        numMembers = 0;
        allClasses.removeAllElements();

        SciPackage[] roots = ChosenNodes.getProjectRoots();
        xRoots = new XPackage[roots.length];
        for(int i=0; i<roots.length; i++)
            xRoots[i] = new XPackage(roots[i], null);

        int size = allClasses.size();
        {
            // Each class with an ancestor name joins the descendant list of the first other class
            // whose qualified name matches; an ancestor outside the tree finds no match and links
            // nothing.
            for(int i = 0; i < size; i++)
            {
                XClass xcls = (XClass) allClasses.elementAt(i);
                if( xcls.ancQName != null)
                {
                    for(int j = 0; j < size; j++)
                    {
                        if (i == j) continue;
                        XClass xcls2 = (XClass) allClasses.elementAt(j);
                        if (xcls.ancQName.equals(xcls2.qName))
                        {
                            xcls2.xDescends.addElement(xcls);
                            break;
                        }
                    }
                }
            }

            // Descendant counts need every link in place, so they are computed in a separate pass.
            for(int i = 0; i < allClasses.size(); i++)
            {
                XClass xcls = (XClass) allClasses.elementAt(i);
                xcls.numDescends = cntDescends(xcls);
            }
        }


        // workPkg runs only after every descendant count is set, since workCls reads numDescends;
        // numerator only receives whole counts, so the int cast below loses nothing.
        for(int i=0; i<roots.length; i++)
            workPkg(xRoots[i]);

        // Denominator is members times the number of other classes in the whole project.
        result.setValue( (int)numerator, numMembers * (allClasses.size() - 1) );

        return true;
    }

    /**
     * For each operation code v, nothing is added when both v and the class code are 0. The pairs
     * (0,3), (3,0) and (3,3) add the classes not held directly by the enclosing package. Code 1
     * adds the classes other than this one and its descendants, and the rest add every other
     * class: with 10 classes, 4 in the package and 2 descendants, these give 6, 7 and 9.
     */
    private static void workCls(XClass xcls)
    {
        // walk up the parent chain to the enclosing package
        XPackage xpkg = null;
        Object o;
        for(o = xcls; o != null;)
            if( o instanceof XClass ) o = ((XClass) o).xParent;
            else
            if( o instanceof XPackage )
            {
                xpkg = (XPackage) o;
                break;
            }
        
        int totCls = allClasses.size();
        {
            int size = xcls.mbrAccesses.size();
            for(int i = 0; i < size; i++)
            {
                int v = ((Integer) xcls.mbrAccesses.elementAt(i)).intValue();
                if( v != 0 || xcls.access != 0 )
                {
                    if( v == 0 && xcls.access == 3 || v == 3 && xcls.access == 0 || v == 3 && xcls.access == 3 )
                        numerator += totCls - xpkg.xClasses.size();
                    else
                    if( v == 1 )
                        numerator += (totCls - xcls.numDescends) - 1;
                    else
                        numerator += totCls - 1;
                }
            }

        }
    }

    /**
     * Visits the classes held directly by this package, then its subpackages depth first.
     */
    private static void workPkg(XPackage xpkg)
    {
        int size = xpkg.xClasses.size();
        {
            for(int i = 0; i < size; i++)
                workCls((XClass) xpkg.xClasses.elementAt(i));
        }
        size = xpkg.xPackages.size();
        {
            for(int i = 0; i < size; i++)
                workPkg((XPackage) xpkg.xPackages.elementAt(i));
        }
    }
}
