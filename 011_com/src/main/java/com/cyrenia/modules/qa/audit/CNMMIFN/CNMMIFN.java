/*
 * Audit rule that reports a top-level class, source or bytecode, whose name does not match its
 * file. The name must equal the file name without a .java or .class suffix. The class compared is
 * the class itself when it has property 1, and otherwise one chosen from the file.
 */
package com.cyrenia.modules.qa.audit.CNMMIFN;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;

import java.util.Enumeration;

/**
 * Class name must match its file name
 */
public class CNMMIFN extends AuditPluginImpl {
  public boolean canProcessByteCode() {
    return true;
  }

  public String getGroupName() {
    return "Naming Style";
  }

  public String getTitle() {
    return "Class Name Must Match Its File Name";
  }

  public boolean run(SciObject obj) {
    if (!(obj instanceof SciClass)) {
      return true;
    }

    SciClass cls = (SciClass) obj;
    if (cls.getContainingClass() != null) {
      return true;
    }

    SciFile file = ((SciObject)cls).getContainingFile();
    SciClass ccls = null;
    // The scan leaves ccls as the last class with property 1 or, if none has it, the first class.
    // For example, with classes A and B where only B has property 1, the result is B.
    if (!((SciElement)cls).hasProperty(1)) {
      // find public class in the first place
      SciClassEnumeration e = file.classes();
      while (((Enumeration)e).hasMoreElements()) {
        SciClass c = e.nextSciClass();
        if (ccls == null) {
          ccls = c;
        }
        if (((SciElement)c).hasProperty(1)) {
          ccls = c;
        }
      }
    } else {
      ccls = cls;
    }

    if (ccls == null) {
      return true;
    }

    String cname = ((SciElement)ccls).getName();
    String fname = file.getName();
    if (fname.equals(cname+".java")) {
      return true;
    }
    if (fname.equals(cname+".class")) {
      return true;
    }

    // Every top-level class without property 1 in a file resolves to the same ccls, so this check
    // stops repeated runs from adding duplicate violations.
    if (AuditViolations.exists(this, ccls)) {
      return true;
    }
    AuditViolations.add(this, ccls, ccls);

    return true;
  }
}
