/*
 * Reports local variables declared without an initial value, charging each one to the operation it
 * was found in. processLocalVar collects such variables in vars, and processOper reports and
 * clears the list once its base-class processing has returned.
 */
package com.cyrenia.modules.qa.audit.EIAV;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciVariable;

import java.util.Vector;

public class EIAV extends AuditPluginImpl {

  private Vector vars = new Vector();

  public String getGroupName() {
    return "Possible Errors";
  }

  public String getTitle() {
    return "Explicitly Initialize All Variables";
  }

  protected void processLocalVar(SciVariable var) {
    SciExpression ex = var.getInitialValue();

    if (ex == null) vars.addElement(var);
  }

  protected void processOper(SciOperation operation) {
    super.processOper(operation);

    // Reporting waits until super.processOper returns, so variables collected during that call are
    // included; clearing afterwards keeps them from being charged to the next operation.
    int size = vars.size();
    for (int i = 0; i < size; ++i) {
      SciVariable var = (SciVariable) vars.elementAt(i);
      AuditViolations.add(this, operation, var);
    }

    vars.removeAllElements();
  }

  public boolean run(SciObject obj) {
    procGoal = 2;
    process(obj);
    return true;
  }
}
