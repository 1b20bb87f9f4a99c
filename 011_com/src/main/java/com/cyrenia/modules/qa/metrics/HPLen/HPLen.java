/*
 * Adds the NOprtr and NOprnd values of a source class, each obtained by running that metric by
 * name into the shared result and reading it back at once. Non-class objects and bytecode classes
 * are skipped with no value set.
 */
package com.cyrenia.modules.qa.metrics.HPLen;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;

public class HPLen extends MetricsPluginImpl {
  public String getGroupName() {
    return "Halstead";
  }

  public String getTitle() {
    return "Halstead Program Length";
  }

  public boolean run(SciObject obj, MetricsResult result) {
    if (!(obj instanceof SciClass))
      return true;

    if (PluginImpl.isByteCode(obj))
      return true;

    run("NOprtr", obj, result);
    int noprtr = result.getValue();

    run("NOprnd", obj, result);
    int noprnd = result.getValue();

    result.setValue(noprtr + noprnd);

    return true;
  }
}
