/*
 * Reports operations of a class whose signature matches an operation carrying property 2 but not
 * property 13 in any class reachable through the extends and implements lists, searched
 * recursively. run fills opers with the class's candidate operations. Property-13 operations are
 * left out, as are writeObject and readObject methods with property 2, a void or absent return
 * type and one stream parameter of the matching type. verifyClass then walks the ancestors and
 * hands each qualifying ancestor operation to verifyOper, which moves signature matches into
 * badOpers. addViolations reports them afterwards.
 */
package com.cyrenia.modules.qa.audit.OPM;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

import java.util.Vector;

public class OPM extends AuditPluginImpl {
  /**
   * Shared with verifyOper, which reads it while verifyClass recurses, so it must be filled before
   * verifyClass is called.
   */
  private Vector opers = new Vector(); // Keeps currently processed class's operations to process
  /**
   * Kept free of duplicates by verifyOper, so an operation matched through several ancestors is
   * reported once.
   */
  private Vector badOpers = new Vector(); // Collects violations

  private void addViolations() {
    int size = badOpers.size();
    for (int i = 0; i < size; i++) {
      SciOperation op = (SciOperation) badOpers.elementAt(i);
      // The offending operation is passed as both arguments to the violation record.
      AuditViolations.add(this, op, op);
    }
  }

  public boolean canProcessByteCode() {
    return true;
  }

  public String getGroupName() {
    return "Critical Errors";
  }

  public String getTitle() {
    return "Overriding a Private Method";
  }

  /**
   * Non-class objects are ignored, and every path returns true.
   */
  public boolean run(SciObject obj) {
    if (!(obj instanceof SciClass))
      return true;

    // Both vectors outlive a call, so without clearing them a previous class's candidates and
    // violations would leak into this one.
    opers.removeAllElements();
    badOpers.removeAllElements();

    SciClass cls = (SciClass) obj;
    SciOperationEnumeration oprs = cls.operations();
    while (oprs.hasMoreElements()) {
      SciOperation opr = oprs.nextSciOperation();
      if (opr.hasProperty(13))
        continue;
      // Check for special Java methods
      if (
        (opr.getName().equals("writeObject") || opr.getName().equals("readObject"))
          && opr.hasProperty(2)) {
        SciType type = ((SciFunction) opr).getReturnType();
        // A null return type is accepted as well as one whose text is "void".
        if (type == null || ((SciObject) type).getText().equals("void")) {
          SciParameterList pl = ((SciFunction) opr).getParameterList();
          SciParameterEnumeration pe = pl.parameters();
          // Only an exact single-parameter form is exempt: readObject(java.io.ObjectInputStream)
          // is skipped, while readObject with two parameters or
          // writeObject(java.io.ObjectInputStream) stays a candidate.
          if (pe.hasMoreElements()) {
            SciParameter param = pe.nextSciParameter();
            if (!pe.hasMoreElements()) {
              type = ((SciVariable) param).getType();
              String correctType =
                opr.getName().equals("writeObject")
                  ? "java.io.ObjectOutputStream"
                  : "java.io.ObjectInputStream";
              if (type.getCanonicalText().equals(correctType))
                continue;
            }
          }
        }
      }
      opers.addElement(opr);
    }

    // The ancestor walk is skipped when no candidate survived the filtering.
    if (opers.size() > 0) {
      verifyClass(cls);
      addViolations();
    }
    return true;
  }

  /**
   * Depth-first walk: each ancestor's own operations are checked before recursing into that
   * ancestor. Entries whose referenced element is null are skipped, and an ancestor reached by
   * several paths is revisited, which badOpers' duplicate check absorbs.
   */
  private void verifyClass(SciClass cls) {
    SciInheritanceList il = cls.getExtendsList();
    if (il != null) {
      SciInheritanceEnumeration inhs = il.inheritances();
      while (inhs.hasMoreElements()) {
        SciInheritance inh = inhs.nextSciInheritance();
        if (inh != null) {
          SciClass anc = (SciClass) inh.getReferencedElement();
          if (anc != null) {
            SciOperationEnumeration oprs = anc.operations();
            while (oprs.hasMoreElements()) {
              SciOperation op = oprs.nextSciOperation();
              if (!op.hasProperty(13) && op.hasProperty(2))
                verifyOper(op);
            }
            verifyClass(anc);
          }
        }
      }
    }
    // Implemented types go through the same check and recursion as extended ones, cast to SciClass
    // as well.
    il = cls.getImplementsList();
    if (il != null) {
      SciInheritanceEnumeration inhs = il.inheritances();
      while (inhs.hasMoreElements()) {
        SciInheritance inh = inhs.nextSciInheritance();
        if (inh != null) {
          SciClass anc = (SciClass) inh.getReferencedElement();
          if (anc != null) {
            SciOperationEnumeration oprs = anc.operations();
            while (oprs.hasMoreElements()) {
              SciOperation op = oprs.nextSciOperation();
              if (!op.hasProperty(13) && op.hasProperty(2))
                verifyOper(op);
            }
            verifyClass(anc);
          }
        }
      }
    }
  }

  /**
   * Matching is plain string equality of getSignature results, with a linear indexOf on badOpers
   * guarding against repeats.
   */
  private void verifyOper(SciOperation opr) {
    String sg = ((SciMember) opr).getSignature();
    int size = opers.size();
    for (int i = 0; i < size; i++) {
      SciOperation op = (SciOperation) opers.elementAt(i);
      if (((SciMember) op).getSignature().equals(sg) && badOpers.indexOf(op) < 0)
        badOpers.addElement(op);
    }
  }
}
