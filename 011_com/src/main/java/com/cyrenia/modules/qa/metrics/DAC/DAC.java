package com.cyrenia.modules.qa.metrics.DAC;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciType;

import java.util.Vector;

/**
 * Data Abstraction Coupling.
 * This is a count of the distinct attribute types of a class, leaving out simple types
 * and related classes.
 */
public class DAC extends MetricsPluginImpl {
  /**
   * Distinct attribute type names for the current run, cleared at the start of each run.
   */
  private Vector types = new Vector();

  public boolean canProcessByteCode() {
    return true;
  }

  public String getGroupName() {
    return "Coupling";
  }

  public String getTitle() {
    return "Data Abstraction Coupling";
  }

  protected void processAttrib(SciAttribute attr) {
    SciType type = attr.getType();
    if (type == null)
      // no type available
      return;
    String stype = type.getText();

    // "int[]" reduces to "int", so arrays are judged by element type, and arrays of simple types
    // are dropped as well.
    if (stype.endsWith("]")) {
      // this is an array
      int pos = stype.indexOf("[");
      if (pos >= 0)
        stype = stype.substring(0, pos);
    }
    if (types.contains(stype))
      return;

    if (TgUtils.isSimpleType(stype))
      return;

    // This is checked last, only for names that are new and not simple.
    if (TgUtils.areRelated(currCls, currCls, stype))
      // do not consider related classes
      return;

    types.addElement(stype);
  }

  public boolean run(SciObject obj, MetricsResult result) {
    types.removeAllElements();

    procGoal = 1;

    process(obj);
    // Attributes with no type add nothing to this count.
    result.setValue(types.size());
    return true;
  }
}
