package com.cyrenia.modules.qa.metrics.CBO;

import com.cyrenia.modules.qa.metrics.FO.FO;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;

/**
 * Collects into the inherited types vector each distinct class name this class references
 * directly, leaving out related classes.
 */
public class CBO extends FO {

  protected void examineExpression(SciExpression expr) {
    if (expr.getKind() != 54)
      return;

    if (expr.getKind() == 16)
      workRef((SciReferenceExpression) expr);

    // only a reference as the first operand is examined
    SciExpressionEnumeration exprs = expr.operands();
    if (!exprs.hasMoreElements())
      return;

    // Only the first operand is looked at; later operands of the same expression are never
    // examined.
    SciExpression ex = exprs.nextSciExpression();
    if (ex.getKind() != 16)
      return;

    workRef((SciReferenceExpression) ex);
  }

  public String getGroupName() {
    return "Coupling";
  }

  public String getTitle() {
    return "Coupling Between Objects";
  }

  private void workRef(SciReferenceExpression re) {
    SciReference ref = (SciReference) re;
    SciElement elem = ref.getReferencedElement();
    if (elem == null)
      // this is for textual references only
      return;

    if (elem instanceof SciVariable)
      // not a function call
      return;

    // we are looking only at a direct reference here
    if (!(elem instanceof SciClass))
      return;

    String type = elem.getName();
    // Array names keep only the part before the first bracket, so "Foo[][]" is counted as "Foo".
    if (type.endsWith("]")) {
      // this is an array
      int pos = type.indexOf("[");
      if (pos >= 0)
        type = type.substring(0, pos);
    }
    if (types.contains(type))
      return;

    // This comes after the duplicate test, so the relation lookup runs once per new name.
    if (TgUtils.areRelated(currCls, currCls, type))
      // skip related classes
      return;

    types.addElement(type);
  }
}
