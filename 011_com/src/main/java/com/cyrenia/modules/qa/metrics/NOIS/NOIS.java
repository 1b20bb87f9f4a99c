/*
 * Counts the import statements of the file that contains a class, reading them from that file's
 * Java import list. A class that comes from bytecode is skipped and gets no value.
 */
package com.cyrenia.modules.qa.metrics.NOIS;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciJavaImportList;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciJavaImportEnumeration;

public class NOIS extends MetricsPluginImpl {

    public String getGroupName() {
        return "Basic";
    }

    public String getTitle() {
        return "Number Of Import Statements";
    }

    public boolean run(SciObject obj, MetricsResult result) {
        if (!(obj instanceof SciClass)) return true;
        if (PluginImpl.isByteCode(obj)) return true;
        int cnt = 0;
        SciFile file = obj.getContainingFile();
        SciJavaImportList jil = file.getJavaImportList();
        SciJavaImportEnumeration jie = jil.imports();
        // Each import is fetched only to advance the enumeration. Several classes in one file each
        // receive the same file-wide count.
        while (jie.hasMoreElements()) {
            jie.nextSciJavaImport();
            cnt += 1;
        }
        result.setValue(cnt);
        return true;
    }
}
