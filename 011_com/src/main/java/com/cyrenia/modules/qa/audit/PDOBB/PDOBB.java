/*
 * Reports statements of kind 13 in a code block that come after a statement of any other kind in
 * the same block. The execStmtOccured flag never resets within a block, so every later kind-13
 * statement is reported against currMbr. Each statement is still passed to processStatement,
 * whether or not it was reported.
 */
package com.cyrenia.modules.qa.audit.PDOBB;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;

public class PDOBB extends AuditPluginImpl {
  public PDOBB() {
  }

  public String getGroupName() {
    return "Coding Style";
  }

  public String getTitle() {
    return "Put Declarations Only at the Beginning of Blocks";
  }

  protected void processCodeBlock(SciCodeBlock cb) {
    if (cb == null)
      return;

    boolean execStmtOccured = false;

    SciStatementEnumeration stmts = cb.statements();
    while (stmts.hasMoreElements()) {
      SciStatement stmt = stmts.nextSciStatement();
      if (stmt.getKind() == 13) {
        if (execStmtOccured) {
          AuditViolations.add(this, currMbr, stmt);
        }
      } else {
        execStmtOccured = true;
      }
      processStatement(stmt);
    }
  }

  public boolean run(SciObject obj) {
    procGoal = 2;
    process(obj);
    return true;
  }

}
