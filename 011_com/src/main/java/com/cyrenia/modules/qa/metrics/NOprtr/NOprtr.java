package com.cyrenia.modules.qa.metrics.NOprtr;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciExpressionKind;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciStatementKind;
import com.cyrenia.openapi.sci.SciVariable;

import java.util.Vector;

/**
 * Number of operators of an operation or a class, the base of the Halstead metrics: every
 * expression that is not a constant, a reference or a type name counts as its kind's operator,
 * every statement with a keyword (if, for, while, do, switch, case, return, try, catch, throw)
 * as its keyword, and an initialised variable as an assignment. Constants, references and
 * type names are the operands, known by their text, as are the initialised variables' names.
 */
public class NOprtr extends MetricsPluginImpl {
  /** Operators met in the last run, one entry per occurrence (kind codes). */
  protected Vector operators = new Vector();

  /** Operands met in the last run, one entry per occurrence (their text). */
  protected Vector operands = new Vector();

  public String getGroupName() {
    return "Halstead";
  }

  public String getTitle() {
    return "Number Of Operators";
  }

  public int getMaximalScope() {
    return 1;
  }

  public int getMinimalScope() {
    return 0;
  }

  /** The value of this metric from the operators and operands of the last run. */
  protected int count() {
    return operators.size();
  }

  /** The number of different entries of v. */
  protected static int unique(Vector v) {
    Vector seen = new Vector();
    for (int i = 0; i < v.size(); i++)
      if (!seen.contains(v.elementAt(i)))
        seen.addElement(v.elementAt(i));
    return seen.size();
  }

  protected void examineExpression(SciExpression expr) {
    int kind = expr.getKind();
    if (kind == SciExpressionKind.CONSTANT || kind == SciExpressionKind.REFERENCE
        || kind == SciExpressionKind.TYPE)
      operands.addElement(expr.getText());
    else if (kind != SciExpressionKind.N_A)
      operators.addElement(new Integer(kind));
  }

  protected void processConceptVar(SciVariable var) {
    if (var.getInitialValue() != null) {
      operands.addElement(var.getName());
      operators.addElement(new Integer(SciExpressionKind.ASSIGN));
    }
    super.processConceptVar(var);
  }

  protected void processStatement(SciStatement stmt) {
    if (stmt != null) {
      int kind = stmt.getKind();
      // statement kinds are told from expression kinds by their sign
      if (kind != SciStatementKind.N_A && kind != SciStatementKind.DECLARATION
          && kind != SciStatementKind.EXPRESSION && kind != SciStatementKind.COMPOUND)
        operators.addElement(new Integer(-kind));
    }
    super.processStatement(stmt);
  }

  public boolean run(SciObject obj, MetricsResult result) {
    operators.removeAllElements();
    operands.removeAllElements();
    if (obj instanceof SciOperation) {
      processOper((SciOperation) obj);
    } else if (obj instanceof SciClass) {
      procGoal = PROC_ATTRS | PROC_OPERS;
      process(obj);
    } else {
      return true;
    }
    result.setValue(count());
    return true;
  }
}
