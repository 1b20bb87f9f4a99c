/*
 * Reports comparisons in which a kind-14 expression whose text is exactly "true" or "false" is a
 * direct child of an expression of kind 31 or 32. examineExpression judges one expression at a
 * time, and run starts the walk with procGoal set to 2.
 */
package com.cyrenia.modules.qa.audit.EOOBA;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciObject;

public class EOOBA extends AuditPluginImpl {

  protected void examineExpression(SciExpression expr) {
    SciExpression parent = expr.getParent();
    if (parent == null) return;

    switch (parent.getKind()) {
      case 31:
      case 32:
        break;
      default:
        return;
    }

    // Equality operator detected

    if (expr.getKind() != 14) return;

    // Only the literals "true" and "false" are reported
    if (((SciObject) expr).getText().equals("true") ||
        (((SciObject) expr).getText().equals("false")))
      AuditViolations.add(this, currMbr, parent);
  }

  public String getGroupName() {
    return "Superfluous Content";
  }

  public String getTitle() {
    return "Equality Operations On Boolean Arguments";
  }

  public boolean run(SciObject obj) {
    procGoal = 2;
    process(obj);
    return true;
  }
}
