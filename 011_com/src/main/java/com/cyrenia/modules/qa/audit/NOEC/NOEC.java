/*
 * Flags a class whose own name does not end in "Exception" while the first entry of its extends
 * list does. run returns true in every case and calls AuditViolations.add only for that mismatch.
 * It passes over non-class objects, classes with property 8, unnamed classes, and classes that
 * have no extends entry.
 */
package com.cyrenia.modules.qa.audit.NOEC;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;

/**
 * <p>Title: Names Of Exception Classes</p>
 * <p>Description: Rule to check exception classes use name that ends with the
 * word "Exception" (when possible).</p>
 */

public class NOEC extends AuditPluginImpl {

  public NOEC() { }

  public boolean canProcessByteCode() {
    return true;
  }

  public String getGroupName() { return "Naming Style"; }

  public String getTitle() { return "Names Of Exception Classes"; }

  public boolean run(SciObject obj) {
    if (!(obj instanceof SciClass))
      return true;
    SciClass cls = (SciClass)obj;
    if (cls.hasProperty(8))
      return true;
    String clsName = cls.getName();
    if (clsName == null)
      return true;
    if (clsName.endsWith("Exception"))
      return true;
    SciInheritanceList il = cls.getExtendsList();
    if (il == null)
      return true;
    SciInheritanceEnumeration inhs = il.inheritances();
    if (!inhs.hasMoreElements())
      return true;   // no parents
    // Only the first inherited entry is read. For example, class Foo extends IOException is
    // reported, while FooException extends IOException is not.
    SciInheritance inh = inhs.nextSciInheritance();
    if (inh == null)
      return true;
    String parName = inh.getName();
    if ((parName != null) && parName.endsWith("Exception"))
      AuditViolations.add(this, cls, cls);
    return true;
  }

}
