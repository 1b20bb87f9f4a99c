/*
 * Serves as the shared base of the verification steps. execute loads the informator and the
 * StopIfError parameter. setErrorFlag records a failure, and finishVerification throws only when a
 * failure was recorded and stopping is enabled.
 */
package com.cyrenia.modules.ejbframework.step.verify;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.message.Informator;

import java.util.Properties;

public class VerificationStep extends DefaultToolStepImpl {
  protected Informator ourInformator = null;
  private boolean myStopIfError = false;
  private boolean myErrorFound = false;

  public void execute(Properties props) throws StepException {
    super.execute(props);
    ourInformator = myPlugin.getInformator();

    // A missing parameter defaults to false.
    String stop = myParameters.getProperty("StopIfError");
    if (stop==null) {
      stop = "false";
    }
    // The value is expanded against props before parsing, so it can refer to other properties.
    stop = TextUtil.expandString(stop, props);
    // Boolean.valueOf is true only for true in any letter case; any other text means false.
    myStopIfError = Boolean.valueOf(stop).booleanValue();
  }

  protected void finishVerification() throws StepException {
    if(myErrorFound && myStopIfError) {
      // The error flag is never reset within an instance, so once set it stays set for later
      // calls.
      throw new StepException("Verification failed, deployment stopped", 1);
    }
  }

  protected void setErrorFlag() {
    myErrorFound = true;
  }
}
