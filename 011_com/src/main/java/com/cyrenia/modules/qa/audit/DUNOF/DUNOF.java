/*
 * Flags if statements that have an else branch and whose condition is a kind-26 expression with
 * exactly one operand. processIfStmt checks each if statement it is given before passing it on to
 * the base class, and run starts the walk with procGoal set to 2.
 */
package com.cyrenia.modules.qa.audit.DUNOF;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;

public class DUNOF extends AuditPluginImpl {

  private void chkIfStmt(SciIfStatement ifStmt) {
    if (ifStmt.getElseCodeBlock() == null) return;    // No "else"

    SciExpression cond = ifStmt.getCondition();
    if (cond == null) return;

    if (cond.getKind() != 26) return;   // Not "!"

    // Report only when there is exactly one operand
    SciExpressionEnumeration e = cond.operands();
    // An expression with no operands at all is not reported.
    if (!e.hasMoreElements()) return;

    // Consumes the first operand; if another still follows, there are two or more and the
    // statement is skipped.
    e.nextSciExpression();
    if (e.hasMoreElements()) return;

    AuditViolations.add(this, currMbr, cond);
  }

  public String getGroupName() {
    return "Coding Style";
  }

  public String getTitle() {
    return "Don't Use the Negation Operator Frequently";
  }

  protected void processIfStmt(SciIfStatement ifStmt) {
    chkIfStmt(ifStmt);
    super.processIfStmt(ifStmt);
  }

  public boolean run(SciObject obj) {
    procGoal = 2;
    process(obj);
    return true;
  }
}
