/*
 * While the inherited traversal walks a class's attributes and operations, this collects every
 * referenced operation whose containing class is not the class being processed. It then reports
 * how many distinct ones it found.
 */
package com.cyrenia.modules.qa.metrics.NORM;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReferenceExpression;

import java.util.Vector;

/**
 * Number Of Remote Methods: counts the distinct operations of other classes that the operations and
 * initializers of a class call.
 */
public class NORM extends MetricsPluginImpl {
  /**
   * Shared between runs and cleared at the start of each; contains() compares with equals, so an
   * operation referenced many times counts once.
   */
  protected Vector remoteOprs = new Vector();

  public boolean canProcessByteCode() {
    return false;
  }

  protected void examineExpression(SciExpression expr) {
    if (!(expr instanceof SciReferenceExpression))
      return;
    SciElement el = ((SciReferenceExpression)expr).getReferencedElement();
    if (!(el instanceof SciOperation))
      return;
    // operations of the class itself are not remote
    if (((SciMember)el).getContainingClass() == currCls)
      return;
    if (!remoteOprs.contains(el))
      remoteOprs.addElement(el);
  }

  public String getGroupName() {
    return "Coupling";
  }

  public String getTitle() {
    return "Number Of Remote Methods";
  }

  public boolean run(SciObject obj, MetricsResult result) {
    if (!(obj instanceof SciClass))
      return true;
    // Clearing first keeps the previous class's operations out of this count; objects that are not
    // classes return before this and leave the result unset.
    remoteOprs.removeAllElements();
    procGoal = PROC_ATTRS | PROC_OPERS;
    process(obj);
    result.setValue(remoteOprs.size());
    return true;
  }
}
