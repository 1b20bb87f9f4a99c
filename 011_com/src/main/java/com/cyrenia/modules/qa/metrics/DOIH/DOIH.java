/*
 * Reports for a class the size of a Hierarchy built from it with the argument 1, and sets no value
 * for any other object.
 */
package com.cyrenia.modules.qa.metrics.DOIH;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.Hierarchy;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;

/**
 * Depth Of Inheritance Hierarchy.<br>
 * The size of the inheritance hierarchy of a class.
 */
public class DOIH extends MetricsPluginImpl {
  public boolean canProcessByteCode() {
    return true;
  }

  public String getGroupName() {
    return "Inheritance";
  }

  public String getTitle() {
    return "Depth Of Inheritance Hierarchy";
  }

  public boolean run(SciObject obj, MetricsResult result) {
    // Returning true here means a non-class object is skipped without the run counting as failed.
    if (!(obj instanceof SciClass))
      return true;

    SciClass cls = (SciClass) obj;
    Hierarchy hier = new Hierarchy(cls, 1);
		result.setValue(hier.size());
    return true;
  }
}
