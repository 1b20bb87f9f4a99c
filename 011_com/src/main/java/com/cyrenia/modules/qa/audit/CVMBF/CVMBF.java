/*
 * Audit rule that reports non-final local variables of primitive type that have an initial value
 * and are never changed within their operation. processLocalVar collects such variables into
 * primitiveVars, and examineExpression removes any variable it sees changed through a reference
 * expression. processOper reports whatever remains once the base class has walked the operation.
 */
package com.cyrenia.modules.qa.audit.CVMBF;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;

import java.util.Vector;

/**
 * Local variables Must Be Final
 */
public class CVMBF extends AuditPluginImpl {
  // signalled variables
  private Vector primitiveVars = new Vector();

  protected void examineExpression(SciExpression expr) {
    // we're interested in changes only
    if (expr.getKind() != 16) {
      return;
    }

    // check if referenced element is changed
    SciReferenceExpression re = (SciReferenceExpression)expr;
    if (!TgUtils.isElemChanged(re)) {
      return;
    }

    SciElement elem = ((SciReference)re).getReferencedElement();
    if (elem == null) {
      return;
    }

    if (!(elem instanceof SciVariable)) {
      return;
    }

    // a variable has been found
    SciVariable var = (SciVariable)elem;
    // so removing it from the signalled variables
    primitiveVars.removeElement(var);
  }

  public String getGroupName() {
    return "Declaration Style";
  }

  public String getTitle() {
    return "Constant Variables Must Be Final";
  }

  /**
   * Returns early when the variable has property 6. Only variables without it that have an initial
   * value and a primitive type are collected.
   */
  protected void processLocalVar(SciVariable var) {
    // not final
    if (((SciElement)var).hasProperty(6)) {
      return;
    }

    if (var.getInitialValue() == null) {
      return;
    }

    SciType type = var.getType();
    if (type == null) {
      return;
    }

    if (TgUtils.isPrimitiveType(type)) {
      this.primitiveVars.addElement(var);
    }
  }

  /**
   * Reporting must follow super.processOper so that collection and removal for the whole operation
   * are done. Clearing afterwards keeps one operation's variables out of the next.
   */
  protected void processOper(SciOperation opr) {
    // process plenty'o'code blocks first
    super.processOper(opr);

    // now post violations
    int size = this.primitiveVars.size();
    for (int i = 0; i < size; ++i) {
      SciVariable var = (SciVariable)this.primitiveVars.elementAt(i);
      AuditViolations.add(this, opr, var);
    }

    // clean up
    this.primitiveVars.removeAllElements();
  }

  /**
   * Makes no class-type or bytecode check here and runs a single pass with procGoal 2.
   */
  public boolean run(SciObject obj) {
    procGoal = 2;
    this.process(obj);

    return true;
  }
}
