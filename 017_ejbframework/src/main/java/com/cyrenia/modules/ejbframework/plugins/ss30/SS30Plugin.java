/*
 * Runs the inherited plugin steps, then prints a one-line summary of the error and warning counts
 * held by the plugin's informator.
 */
package com.cyrenia.modules.ejbframework.plugins.ss30;

import com.cyrenia.modules.ejbframework.DefaultASPluginImpl;
import com.cyrenia.modules.ejbframework.StepEnumeration;
import com.cyrenia.modules.ejbframework.utils.InformatorImpl;
import com.cyrenia.together.util.message.DefaultInformatorImpl;

public class SS30Plugin
    extends DefaultASPluginImpl {

  protected void doSteps(StepEnumeration steps){
    super.doSteps(steps);
    // These casts fail with ClassCastException unless the informator is both an InformatorImpl and
    // a DefaultInformatorImpl.
    InformatorImpl informator = (InformatorImpl) getInformator();
    ( (DefaultInformatorImpl) informator).printInformation(
        "Finished with "+ informator.getErrorCount() +" Errors, "
        + informator.getWarningCount() +" Warnings.");
  }

}
