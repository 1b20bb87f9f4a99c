/*
 * Counts the operations that a class with an ancestor adds rather than overrides. Each operation
 * of the class is checked: those with property 13 are skipped, as are those TgUtils.isOprOverriden
 * reports as overridden, and the rest are summed into the result.
 */
package com.cyrenia.modules.qa.metrics.NOAM;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

public class NOAM extends MetricsPluginImpl {

    public String getGroupName() {
        return "Polymorphism";
    }

    public String getTitle() {
        return "Number Of Added Methods";
    }

    public boolean run(SciObject obj, MetricsResult result) {
        if (!(obj instanceof SciClass) ) return true;
        SciClass cls = (SciClass)obj;
        // Classes with no ancestor return true without setting any value, so a root class gets no
        // result rather than zero.
        if (TgUtils.getAncestor(cls) == null) return true;
        int total = 0;
        for(SciOperationEnumeration oprs = cls.operations(); oprs.hasMoreElements();) {
            SciOperation opr = oprs.nextSciOperation();
            if (opr.hasProperty(13)) continue;
            if (TgUtils.isOprOverriden(opr, cls)) continue;
            total += 1;
        }
        result.setValue(total);
        return true;
    }

    public boolean canProcessByteCode() {
        return true;
    }

}
