/*
 * Counts a class's constructors by reusing NOM's visibility options, with the ancestor,
 * constructor and constant checkboxes hidden. run resets the inherited total and calls
 * processOpers. The overridden workMember keeps only operations that have property 9 and lack
 * property 13, and counts each one under a single visibility option.
 */
package com.cyrenia.modules.qa.metrics.NOCON;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.metrics.NOM.NOM;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;

public class NOCON extends NOM {

    public NOCON() {
        super(false, false, false);
    }

    public String getTitle() {
        return "Number Of Constructors";
    }

    protected void processOper(SciOperation opr) {
        workMember(opr);
    }

    public boolean run(SciObject obj, MetricsResult result) {
        if (!(obj instanceof SciClass)) return true;
        total = 0;
        SciClass cls = (SciClass)obj;
        processOpers(cls);
        result.setValue(total);
        return true;
    }

    protected void workMember(SciMember mbr) {
        if (!mbr.hasProperty(9)) return;
        if (mbr.hasProperty(13)) return;
        // The properties are tested in the order 1, 3, 2, so a member that has several of them is
        // counted once, under the first match. A member with none of them falls to the package
        // option.
        if (mbr.hasProperty(1)) {
            if (okPublic.value)
                total += 1;
        } else if (mbr.hasProperty(3)) {
            if (okProtected.value)
                total += 1;
        } else if (mbr.hasProperty(2)) {
            if (okPrivate.value)
                total += 1 ;
        } else {
            if (okPackage.value)
                total += 1 ;
        }
    }
}
