package com.cyrenia.modules.qa.audit.OMNBU;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciObject;

/**
 * <p>Description:  Operator '?:' May Not Be Used.</p>
 * <p>
 * You must use "if" statement instead.<br>
 * Bad example:
 * <PRE>numDays = ((numDays > 0) ? numDays : 10);</PRE>
 */

public class OMNBU extends AuditPluginImpl {

  public OMNBU() {
  }

  /**
   * Reports only expressions of kind 19 and ignores every other kind; the violation is attached to
   * the member being processed.
   */
  protected void examineExpression(SciExpression expr) {
    switch(expr.getKind()) {
      case 19:  break;
      default:  return;
    }
    AuditViolations.add(this, currMbr, expr);
  }

  public String getGroupName() { return "Coding Style"; }

  public String getTitle() { return "Operator '?:' May Not Be Used"; }

  public boolean run(SciObject obj) {
    procGoal = 2;
    process(obj);
    return true;
  }
}
