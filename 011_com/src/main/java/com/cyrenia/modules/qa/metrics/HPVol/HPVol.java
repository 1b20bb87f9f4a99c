/*
 * Multiplies the HPLen value by the natural logarithm of the HPVoc value for a source class, both
 * obtained by running those metrics into the same result. Non-class objects and bytecode classes
 * are skipped.
 */
package com.cyrenia.modules.qa.metrics.HPVol;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;

public class HPVol extends MetricsPluginImpl {
  public String getGroupName() {
    return "Halstead";
  }

  public String getTitle() {
    return "Halstead Program Volume";
  }

  public boolean run(SciObject obj, MetricsResult result) {
    if (!(obj instanceof SciClass))
      return true;

    if (PluginImpl.isByteCode(obj))
      return true;

    run("HPLen", obj, result);
    double hplen = result.getValue();

    run("HPVoc", obj, result);
    double hpvoc = result.getValue();

    // Math.log is base e, so length 20 and vocabulary 10 give round(20 * 2.303) = 46.
    result.setValue((int)Math.round(hplen * Math.log(hpvoc)));

    return true;
  }
}
