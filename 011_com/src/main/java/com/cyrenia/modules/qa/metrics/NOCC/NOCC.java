/*
 * Counts how many classes in the project inherit from the measured class. run resets total and
 * walks every project root from ChosenNodes, recursing through subpackages, classes and nested
 * inner classes. It adds one for each class that SciUtil.isInheritor accepts against currCls.
 * prepare must be called first so that the static multi-language flag is set. If prepare is not
 * called, the flag keeps its default of false and classes of every language are checked.
 */
package com.cyrenia.modules.qa.metrics.NOCC;

import com.cyrenia.modules.qa.ChosenNodes;
import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;

public class NOCC extends MetricsPluginImpl {
    private int total;
    private String currClassLang;
    /**
     * Static, so all instances share one value, and the most recent prepare call decides it.
     */
    private static boolean isProjectMultyLanguage;

    public boolean canProcessByteCode() {
        return true;
    }

    private void doCls(SciClass cls) {
        if (cls == null) return;
        // In a multi-language project, a class whose language differs from the measured class is
        // skipped, and so are all of its inner classes.
        if (isProjectMultyLanguage && !cls.getLanguage().equals(currClassLang)) return;
        SciClassEnumeration ce = cls.innerClasses();
        while (ce.hasMoreElements())
            doCls(ce.nextSciClass());
        // The measured class itself is never counted, but its inner classes were still visited
        // above.
        if (cls == currCls) return;
        if (SciUtil.isInheritor(cls, currCls, true))
            total += 1;
    }

    private void doPkg(SciPackage pkg) {
        if (pkg == null) return;
        SciClassEnumeration ce = pkg.classes();
        while(ce.hasMoreElements())
            doCls(ce.nextSciClass());
        SciPackageEnumeration pe = pkg.subpackages();
        while (pe.hasMoreElements())
            doPkg(pe.nextSciPackage());
    }

    public String getGroupName() {
        return "Inheritance";
    }

    public String getTitle() {
        return "Number Of Child Classes";
    }

    public boolean prepare() {
        isProjectMultyLanguage = TgUtils.isProjectMultyLanguage();
        return true;
    }

    public boolean run(SciObject obj, MetricsResult result) {
        if (!(obj instanceof SciClass)) return true;
        total = 0;
        currCls = (SciClass)obj;
        currClassLang = currCls.getLanguage();
        SciPackage roots[] = ChosenNodes.getProjectRoots();
        for (int i = 0; i < roots.length; ++i)
            doPkg(roots[i]);
        result.setValue(total);
        return true;
    }

}
