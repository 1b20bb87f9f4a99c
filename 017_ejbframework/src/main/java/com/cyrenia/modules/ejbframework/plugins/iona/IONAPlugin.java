/*
 * Runs all inherited plugin steps first, then prints one notice saying a Web browser was opened on
 * a download site.
 */
package com.cyrenia.modules.ejbframework.plugins.iona;

import com.cyrenia.modules.ejbframework.DefaultASPluginImpl;
import com.cyrenia.modules.ejbframework.StepEnumeration;

public class IONAPlugin
    extends DefaultASPluginImpl {

  protected void doSteps(StepEnumeration steps){
    super.doSteps(steps);
    getInformator().printInformation("A Web browser has been opened on the IONA Technologies download site");
  }

}
