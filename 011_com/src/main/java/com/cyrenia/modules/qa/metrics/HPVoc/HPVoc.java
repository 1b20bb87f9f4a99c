/*
 * Adds the NUOprtr and NUOprnd values of a source class, each obtained by running that metric by
 * name into the shared result and reading it back at once. Non-class objects and bytecode classes
 * are skipped with no value set.
 */
package com.cyrenia.modules.qa.metrics.HPVoc;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;

public class HPVoc extends MetricsPluginImpl {
  public String getGroupName() {
    return "Halstead";
  }

  public String getTitle() {
    return "Halstead Program Vocabulary";
  }

  public boolean run(SciObject obj, MetricsResult result) {
    if (!(obj instanceof SciClass))
      return true;

    if (PluginImpl.isByteCode(obj))
      return true;

    run("NUOprtr", obj, result);
    int nuoprtr = result.getValue();

    run("NUOprnd", obj, result);
    int nuoprnd = result.getValue();

    result.setValue(nuoprtr + nuoprnd);

    return true;
  }
}
