/*
 * Reports operations a class declares with property 7 when some ancestor, reached through extends
 * lists, has an operation with the same signature that lacks property 7. run resets absOpers and
 * badOpers and fills absOpers from the class. verifyClass and workInheritance then walk each
 * ancestor recursively, verifyOper collects matches into badOpers, and addViolations reports them.
 * Both vectors are instance state reused on every run call.
 */
package com.cyrenia.modules.qa.audit.ONAMWAM;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Vector;

/**
 * <p>Description:  Overriding a Non-Abstract Method With an Abstract Method.</p>
 * <p>
 * Overriding a concrete method with an abstract-method.
 */

public class ONAMWAM extends AuditPluginImpl {

  /**
   * Operations of the class under check that have property 7. Filled once per run and only read
   * while the ancestors are walked.
   */
  private Vector absOpers;
  /**
   * Subset of absOpers already matched. The indexOf test in verifyOper keeps each operation here
   * only once, so one violation is added per operation even when several ancestors match it.
   */
  private Vector badOpers;

  public ONAMWAM() {
    absOpers = new Vector();
    badOpers = new Vector();
  }

  private void addViolations() {
    int size = badOpers.size();
    for (int i = 0; i < size; i++) {
      SciOperation op = (SciOperation)badOpers.elementAt(i);
      AuditViolations.add(this, op, op);
    }
  }

  public boolean canProcessByteCode() {
    return true;
  }

  public String getGroupName() { return "Critical Errors"; }

  public String getTitle() {
    return "Overriding a Non-Abstract Method With an Abstract Method";
  }

  public boolean run(SciObject obj) {
    if (!(obj instanceof SciClass))
      return true;

    absOpers.removeAllElements();
    badOpers.removeAllElements();

    SciClass cls = (SciClass)obj;
    SciOperationEnumeration oprs = cls.operations();
    while (oprs.hasMoreElements()) {
      SciOperation opr = oprs.nextSciOperation();
      if (opr.hasProperty(13))
        continue;
      if (opr.hasProperty(7))
        absOpers.addElement(opr);
    }

    // The ancestor walk is skipped when the class has no such operations, since nothing could
    // match.
    if (absOpers.size() > 0) {
      verifyClass(cls);
      addViolations();
    }

    return true;
  }

  private void verifyClass(SciClass cls) {
    SciInheritanceList il = cls.getExtendsList();
    workInheritance(il);
  }

  private void verifyOper(SciOperation opr) {
    if (opr.hasProperty(7))
      return;
    String signature = opr.getSignature();
    int size = absOpers.size();
    for (int i = 0; i < size; i++) {
      SciOperation op = (SciOperation)absOpers.elementAt(i);
      if (op.getSignature().equals(signature) && (badOpers.indexOf(op) < 0))
        badOpers.addElement(op);
    }
  }

  private void workInheritance(SciInheritanceList il) {
    if (il == null)
      return;
    SciInheritanceEnumeration inhs = il.inheritances();
    if (inhs == null)
      return;
    while (inhs.hasMoreElements()) {
      SciInheritance inh = inhs.nextSciInheritance();
      if (inh == null)
        continue;
      SciClass anc = (SciClass)inh.getReferencedElement();
      if (anc == null)
        continue;
      // Check ancestor operations against the abstract ones
      SciOperationEnumeration oprs = anc.operations();
      while (oprs.hasMoreElements()) {
        SciOperation opr = oprs.nextSciOperation();
        if (opr.hasProperty(13))
          continue;
        verifyOper(opr);
      }
      // Recursing after the direct ancestor's operations means a grandparent's operations are
      // compared too, each level repeating the same match against absOpers.
      verifyClass(anc);  // process ancestors
    }
  }
}
