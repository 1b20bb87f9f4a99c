/*
 * Derives a difficulty value for a source class from three other metrics run by name. Each run
 * overwrites result before the final value is set. Other objects and bytecode classes are left
 * without a value.
 */
package com.cyrenia.modules.qa.metrics.HDiff;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;

public class HDiff extends MetricsPluginImpl {
  public String getGroupName() {
    return "Halstead";
  }

  public String getTitle() {
    return "Halstead Difficulty";
  }

  public boolean run(SciObject obj, MetricsResult result) {
    if (!(obj instanceof SciClass))
      return true;

    if (PluginImpl.isByteCode(obj))
      return true;

    // Each value must be read from result right after its own run call, since the next call
    // overwrites it.
    run("NUOprtr", obj, result);
    double nuoprtr = result.getValue();

    run("NUOprnd", obj, result);
    double nuoprnd = result.getValue();

    run("NOprnd", obj, result);
    double noprnd = result.getValue();

    // Doubles keep the division from truncating; nuoprtr 10, nuoprnd 5, noprnd 20 gives 5 * 4 = 20.
    result.setValue((int)Math.round((nuoprtr / 2) * (noprnd / nuoprnd)));

    return true;
  }
}
