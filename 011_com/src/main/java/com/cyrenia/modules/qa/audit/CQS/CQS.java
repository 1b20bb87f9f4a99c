/*
 * Audit rule that reports changes to a class's own attributes made inside value-returning
 * operations that also reference an attribute in a return statement. run fills attribs first and
 * stops if the class has none; it then walks the operations. While each non-void body is walked,
 * examineExpression gathers changer expressions into candidates and sets okAddViol on a returned
 * attribute reference. processOper then reports the candidates against currMbr only if okAddViol
 * is set, and resets both for the next operation.
 */
package com.cyrenia.modules.qa.audit.CQS;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.SciReturnStatement;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Command Query separation
 */
public class CQS extends AuditPluginImpl {
  /**
   * Every attribute of the class under check. It is filled before any operation is walked and
   * emptied at the end of run.
   */
  private Vector attribs = new Vector();

  /**
   * Per-operation state that processOper resets after each body.
   */
  private boolean okAddViol;
  private Vector candidates = new Vector();

  private boolean withinReturnStmt;

  protected void examineExpression(SciExpression expr) {
    int kind = expr.getKind();
    if (kind != 16) {
      return;
    }

    SciElement el = ((SciReferenceExpression)expr).getReferencedElement();
    if (el == null) {
      return;
    }

    if (this.attribs.indexOf(el) < 0) {
      // not our referenced element
      return;
    }

    if (withinReturnStmt) {
      okAddViol = true;
    }

    // fst ends as the parent's first operand. The loop runs to the end but keeps only the first
    // element.
    SciExpression par = expr.getParent();
    SciExpression fst = null;
    if (par != null) {
      SciExpressionEnumeration oprnds = par.operands();
      while (((Enumeration)oprnds).hasMoreElements()) {
        SciExpression ex = oprnds.nextSciExpression();
        if (fst == null) {
          fst = ex;
        }
      }
    }

    // The parent becomes a candidate only if TgUtils counts it as a changer and its first operand
    // refers to this same attribute. A reference in a later operand adds nothing.
    if (par != null) {
      // append only changers
      if (TgUtils.isChanger(par)) {
        // get the first operand
        if (fst != null) {
          if (fst instanceof SciReferenceExpression) {
            SciReferenceExpression re = (SciReferenceExpression)fst;
            if (re.getReferencedElement() == el) {
              this.candidates.addElement(par);
            }
          }
        }
      }
    }
  }

  public String getGroupName() {
    return "Critical Errors";
  }

  public String getTitle() {
    return "Command Query Separation";
  }

  protected void processAttrib(SciAttribute attr) {
    this.attribs.addElement(attr);
  }

  protected void processOper(SciOperation opr) {
    SciType type = ((SciFunction)opr).getReturnType();
    if (type == null) {
      return;
    }

    // Operations with no return type or a void one yield no candidates and no violations.
    if (((SciObject)type).getText().equals("void")) {
      return;
    }

    // process the operation body code block for the current operation
    this.processCodeBlock(((SciFunction)opr).getBody());

    if (okAddViol) {
      okAddViol = false;

      int size = this.candidates.size();
      for (int i = 0; i < size; ++i) {
        AuditViolations.add(this, currMbr, (SciExpression)this.candidates.elementAt(i));
      }
    }

    this.candidates.removeAllElements();
  }

  /**
   * withinReturnStmt is true only while the base class walks the return statement, so
   * examineExpression can mark returned references.
   */
  protected void processReturnStmt(SciReturnStatement rs) {
    withinReturnStmt = true;
    super.processReturnStmt(rs);
    withinReturnStmt = false;    
  }

  public boolean run(SciObject obj) {
    if (!(obj instanceof SciClass)) {
      return true;
    }

    if (PluginImpl.isByteCode(obj)) {
      return true;
    }

    SciClass cls = (SciClass)obj;

    this.processAttribs(cls);

    if (this.attribs.size() == 0) {
      return true;
    }

    this.processOpers(cls);

    this.attribs.removeAllElements();

    return true;
  }
}
