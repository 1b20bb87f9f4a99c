/*
 * Reports imports of classes that sit directly in java.lang. run handles only source classes that
 * are not nested, reads the import list of the file holding the class and checks each import text;
 * it does not start a walk with process.
 */
package com.cyrenia.modules.qa.audit.EIOJLC;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciJavaImportList;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciJavaImportEnumeration;

public class EIOJLC extends AuditPluginImpl {

  public String getGroupName() {
    return "Superfluous Content";
  }

  public String getTitle() {
    return "Explicit Import Of the java.lang Classes";
  }

  public boolean run(SciObject obj) {
    // Do not process anything besides classes
    if (!(obj instanceof SciClass)) return true;

    // Do not process byte code
    if (PluginImpl.isByteCode(obj)) return true;

    // Do not process inner classes
    SciClass cls = (SciClass) obj;
    // Nested classes are skipped, so a file's imports are reported only against its top-level
    // class.
    if (cls.getContainingClass() != null) return true;

    SciFile file = ((SciObject) cls).getContainingFile();
    SciJavaImportList importList = file.getJavaImportList();
    if (importList == null) return true;

    // Examine imports for explicit import of java.lang classes.
    SciJavaImportEnumeration i = importList.imports();
    while (i.hasMoreElements()) {
      SciJavaImport imp = i.nextSciJavaImport();
      String importText = imp.getImportText();
      // "java.lang." is 10 characters long, so any further dot from index 11 on means a
      // subpackage: "java.lang.String" and "java.lang.*" are reported, "java.lang.reflect.Method"
      // is not.
      if (importText.startsWith("java.lang.")
          && (importText.indexOf(".", 11) == -1))  // not a subpackage
        AuditViolations.add(this, cls, imp);
    }

    return true;
  }
}
