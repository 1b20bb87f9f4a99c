/*
 * Audit rule that flags sub-expressions of loop repeat conditions whose parent expression has kind
 * 13. run walks the operations of each non-bytecode class and descends through their bodies. It
 * follows compound blocks, if-then and if-else blocks, loop iteration statements and loop bodies
 * recursively. For loops of kind 2 it hands the repeat condition tree to workExpression. curOper
 * carries the current operation down the recursion so each violation is filed against it.
 */
package com.cyrenia.modules.qa.audit.CLE;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciCompoundStatement;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;

import java.util.Enumeration;

/**
 * Dont use complex expressions in loop conditions
 */
public class CLE extends AuditPluginImpl {
  /**
   * Set by run before each body walk and read by workExpression, so a violation always names the
   * operation whose body contains it.
   */
  private SciOperation curOper;

  /**
   * Returns false only when the parent has kind 13. The root of a condition has no parent and
   * always passes.
   */
  private boolean chkExpression(SciExpression expr) {
    // for main compound expression allow any expression we're interested only in operands
    SciExpression parent = expr.getParent();
    if (parent == null) {
      return true;
    }

    if (parent.getKind() == 13) {
      return false;
    }

    return true;
  }

  public String getGroupName() {
    return "Performance";
  }

  public String getTitle() {
    return "Complex Loop Expressions";
  }

  public boolean run(SciObject obj) {
    if (!(obj instanceof SciClass)) {
      return true;
    }

    if (PluginImpl.isByteCode(obj)) {
      return true;
    }

    SciClass cls = (SciClass) obj;
    SciOperationEnumeration oprs = cls.operations();
    while (((Enumeration)oprs).hasMoreElements()) {
      curOper = oprs.nextSciOperation();
      // skip operations having property 13 (no body to inspect)
      if (((SciElement)curOper).hasProperty(13)) {
        continue;
      }
      // getBody may yield null, which workCodeBlock simply ignores.
      this.workCodeBlock(((SciFunction)curOper).getBody());
    }
    return true;
  }

  private void workCodeBlock(SciCodeBlock cb) {
    if (cb == null) {
      return;
    }

    SciStatementEnumeration stmts = cb.statements();
    while (((Enumeration)stmts).hasMoreElements()) {
      this.workStatement(stmts.nextSciStatement());
    }
  }

  /**
   * Checks the node before its operands, so a flagged parent and a flagged child are each reported
   * separately as the tree is walked depth-first.
   */
  private void workExpression(SciExpression expr) {
    if (expr == null) {
      return;
    }

    if (!this.chkExpression(expr)) {
      AuditViolations.add(this, curOper, expr);
    }

    SciExpressionEnumeration exprs = expr.operands();
    while (((Enumeration)exprs).hasMoreElements()) {
      this.workExpression(exprs.nextSciExpression());
    }
  }

  /**
   * Other statement kinds are not looked into, so only loop conditions are ever checked. A null
   * statement, such as a missing iteration, matches none of the three tests, and the two null
   * blocks are then ignored.
   */
  private void workStatement(SciStatement stmt) {
    SciCodeBlock cb1 = null;
    SciCodeBlock cb2 = null;

    if (stmt instanceof SciCompoundStatement) {
      SciCompoundStatement cs = (SciCompoundStatement)stmt;
      cb1 = cs.getCodeBlock();
    } else if (stmt instanceof SciIfStatement) {
      SciIfStatement is = (SciIfStatement)stmt;
      cb1 = is.getThenCodeBlock();
      cb2 = is.getElseCodeBlock();
    } else if (stmt instanceof SciLoopStatement) {
      SciLoopStatement ls = (SciLoopStatement)stmt;
      // only loops of kind 2 get their repeat condition checked
      if (((SciStatement)ls).getKind() == 2) {
        this.workExpression(ls.getRepeatCondition());
      }
      this.workStatement(ls.getIteration());
      cb1 = ls.getCodeBlock();
    }

    this.workCodeBlock(cb1);
    this.workCodeBlock(cb2);
  }
}
