/*
 * Expands the step's command-line text against the run properties and prints the result as an
 * information message through the plugin's informator.
 */
package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.openapi.util.text.TextUtil;

import java.util.Properties;

public class DisplayMessage extends DefaultToolStepImpl {

 /**
  *	Run step
  */
  public void execute(Properties props) throws StepException {
    super.execute(props);
    String msg = TextUtil.expandString(myCmdLine, props);
    myPlugin.getInformator().printInformation(msg);
  }
}
