/*
 * Computes a fan-out count: the number of distinct type names an operation or class refers to
 * through variable types, function return types and throw specifiers. run empties the shared types
 * vector first. For an operation it feeds that one operation through processOper. For a class it
 * sets procGoal and lets the inherited process walk the class, with these hook overrides passing
 * each name to workType. The size of the vector is the result.
 */
package com.cyrenia.modules.qa.metrics.FO;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;

import java.util.Vector;

public class FO extends MetricsPluginImpl {
  /**
   * Distinct type names gathered since the last run call; its size is the reported value.
   */
  protected Vector types = new Vector();

  public String getGroupName() {
    return "Coupling";
  }

  public int getMaximalScope() {
    return 1;
  }

  public int getMinimalScope() {
    return 0;
  }

  public String getTitle() {
    return "FanOut";
  }

  protected void processConceptVar(SciVariable var) {
    SciType type = var.getType();
    if (type != null)
      workType(type.getText());
  }

  protected void processOper(SciOperation opr) {
    super.processOper(opr);

    // The cast requires every operation reaching here to be a SciFunction, or it throws
    // ClassCastException.
    SciType type = ((SciFunction)opr).getReturnType();
    if (type != null)
      workType(type.getText());
  }

  protected void processThrowSpec(SciThrowSpecifier thr) {
    workType(thr.getName());
  }

  public boolean run(SciObject obj, MetricsResult result) {
    types.removeAllElements();

    if (obj instanceof SciOperation) {
      processOper((SciOperation)obj);
      result.setValue(types.size());
    } else if (obj instanceof SciClass && (getCurrentScope() >= 1 || getAggregation() == "None")) {
      procGoal = 3;
      process(obj);
      result.setValue(types.size());
    }

    return true;
  }

  private void workType(String type) {
    if (type == null)
      return;

    // strip array brackets
    if (type.endsWith("]")) {
      // An array type such as "int[][]" has its first '[' at 3, which leaves "int".
      int pos = type.indexOf("[");
      if (pos >= 0)
        type = type.substring(0, pos);
    }

    // Duplicates are dropped first, then simple types and types TgUtils.areRelated links to
    // currCls.
    if (types.contains(type))
      return;

    if (TgUtils.isSimpleType(type))
      return;

    try {
      if (TgUtils.areRelated(currCls, currCls, type))
        return;
    } catch (Throwable thr) {
      Utils.winoutStackTrace(thr);
    }

    types.addElement(type);
  }
}
