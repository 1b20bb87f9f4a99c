/*
 * Multiplies the HDiff and HPVol values of a source class, each computed by running that metric by
 * name into the same result object. Non-class objects and bytecode classes return without setting
 * a value.
 */
package com.cyrenia.modules.qa.metrics.HEff;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;

public class HEff extends MetricsPluginImpl {
  public String getGroupName() {
    return "Halstead";
  }

  public String getTitle() {
    return "Halstead Effort";
  }

  public boolean run(SciObject obj, MetricsResult result) {
    if (!(obj instanceof SciClass))
      return true;

    if (PluginImpl.isByteCode(obj))
      return true;

    run("HDiff", obj, result);
    int hdiff = result.getValue();

    run("HPVol", obj, result);
    int hpvol = result.getValue();

    result.setValue(hdiff * hpvol);

    return true;
  }
}
