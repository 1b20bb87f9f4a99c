/*
 * Audit rule that reports private, non-final attributes of primitive type that have an initial
 * value and are never changed. processAttrib collects these attributes into primitiveAttrs, and
 * examineExpression drops any attribute it sees changed through a reference expression. run drives
 * both through two process passes over the class, then reports whatever remains, with each
 * attribute as both owner and subject of its violation.
 */
package com.cyrenia.modules.qa.audit.CPAMBF;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;

import java.util.Vector;

/**
 * Constant Private Attributes Must Be Final
 */
public class CPAMBF extends AuditPluginImpl {
  // collect signalled private primitive attibutes in this vector
  private Vector primitiveAttrs = new Vector();

  /**
   * Only kind-16 expressions are cast to SciReferenceExpression. Removing an attribute that was
   * never collected leaves the vector unchanged.
   */
  protected void examineExpression(SciExpression expr) {
    if (expr.getKind() != 16) {
      return;
    }

    SciReferenceExpression re = (SciReferenceExpression)expr;
    if (!TgUtils.isElemChanged(re)) {
      return;
    }

    SciElement elem = ((SciReference)re).getReferencedElement();
    if (elem == null) {
      return;
    }

    if (!(elem instanceof SciAttribute)) {
      return;
    }

    SciAttribute at = (SciAttribute)elem;
    primitiveAttrs.removeElement(at);
  }

  public String getGroupName() {
    return "Declaration Style";
  }

  public String getTitle() {
    return "Constant Private Attributes Must Be Final";
  }

  protected void processAttrib(SciAttribute attr) {
    // is attribute private?
    if (!((SciElement)attr).hasProperty(2)) {
      return;
    }

    // is attribute final?
    if (((SciElement)attr).hasProperty(6)) {
      return;
    }

    // does attribute has initial value?
    if (((SciVariable)attr).getInitialValue() == null) {
      return;
    }

    // get attribute type
    SciType type = ((SciVariable)attr).getType();
    if (type == null) {
      return;
    }

    // grab signalled attributes
    if (TgUtils.isPrimitiveType(type)) {
      this.primitiveAttrs.addElement(attr);
    }
  }

  public boolean run(SciObject obj) {
    if (!(obj instanceof SciClass)) {
      return true;
    }

    if (PluginImpl.isByteCode(obj)) {
      return true;
    }

    // Cleared per class so that attributes left from the previous run are not reported again.
    this.primitiveAttrs.removeAllElements();

    // The passes keep this order, and reporting comes after both. removeElement ignores absent
    // attributes, so a change seen before its attribute was collected would not cancel it.
    procGoal = 1;
    this.process(obj);

    procGoal = 2;
    this.process(obj);

    int size = this.primitiveAttrs.size();
    for (int i = 0; i < size; ++i) {
      SciAttribute at = (SciAttribute)this.primitiveAttrs.elementAt(i);
      AuditViolations.add(this, at, at);
    }

    return true;
  }
}
