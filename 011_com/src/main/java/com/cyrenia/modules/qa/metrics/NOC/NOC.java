/*
 * Counts classes for either a class or a package, and the aggregation setting and the current
 * scope decide which count is made. The plugin declares a scope range of 1 to 2. countClasses
 * drains an enumeration and returns 0 for null.
 */
package com.cyrenia.modules.qa.metrics.NOC;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;

public class NOC extends MetricsPluginImpl {
    private int countClasses(SciClassEnumeration enumeration) {
        int cnt = 0;
        if (enumeration != null)
            while (enumeration.hasMoreElements()) {
                ++cnt;
                enumeration.nextElement();
            }
        return cnt;
    }

    public String getGroupName() {
        return "Basic";
    }

    public int getMaximalScope() {
        return 2;
    }

    public int getMinimalScope() {
        return 1;
    }

    public String getTitle() {
        return "Number Of Classes";
    }

    public boolean run(SciObject obj, MetricsResult result) {
        if (obj instanceof SciClass)
            if (getAggregation() == "None") {
                SciClass cls = (SciClass) obj;
                SciClassEnumeration inner = cls.innerClasses();
                int cnt = countClasses(inner);
                result.setValue(cnt + 1);
            } else result.setValue(1);
        else if (obj instanceof SciPackage)
            if (getCurrentScope() < 2 && getAggregation() != "None") ;
            else {
                // Reached when the scope is at least 2 or aggregation is "None". Otherwise the
                // empty statement above leaves the package without a value.
                SciPackage pkg = (SciPackage) obj;
                int cnt = countClasses(pkg.classes());
                if (cnt != 0)
                    result.setValue(cnt);
                else {
                    // A package with no classes gets 0 only if it also has no subpackages. A
                    // package that holds only subpackages is left without any value.
                    SciPackageEnumeration subpackags = ((SciPackage) obj).subpackages();
                    if (!subpackags.hasMoreElements())
                        result.setValue(0);
                }
            }
        return true;
    }

    public boolean canProcessByteCode() {
        return true;
    }

}
