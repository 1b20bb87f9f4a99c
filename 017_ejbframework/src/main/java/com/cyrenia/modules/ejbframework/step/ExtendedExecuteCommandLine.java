/*
 * Runs a command line like ExecuteCommandLine, but reads the step parameters verbose and
 * highlightErrors, after property expansion, to decide whether output is silenced and whether
 * error output goes to the information channel.
 */
package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.utils.OutputHandler;
import com.cyrenia.openapi.util.text.TextUtil;

import java.util.Properties;

public class ExtendedExecuteCommandLine extends ExecuteCommandLine implements OutputHandler
{
  private boolean myVerbose = true;
  private boolean myHighlightErrors = true;

  public void appendErr(String str)
  {
    // With highlighting off, error text goes through appendOut, so it is still dropped when
    // verbose is off.
    if (!myHighlightErrors) {
      appendOut(str);
    } else {
      if (myVerbose) {
        myPlugin.getInformator().printError(str);
      }
    }
  }

  public void appendOut(String str)
  {
    if (myVerbose) {
      myPlugin.getInformator().printInformation(str);
    }
  }

  public void execute(Properties props) throws StepException {

    // Both flags are recomputed on every run before the command starts. Only the text false, in
    // any letter case, turns a flag off, and a missing parameter leaves it on.
    String verbose = myParameters.getProperty("verbose");
    if (verbose == null) {
      verbose = "";
    }
    verbose = TextUtil.expandString(verbose, props);
    if (verbose.equalsIgnoreCase("false")) {
      myVerbose = false;
    } else {
      myVerbose = true;
    }

    String highlight = myParameters.getProperty("highlightErrors");
    if (highlight == null) {
      highlight = "";
    }
    highlight = TextUtil.expandString(highlight, props);
    if (highlight.equalsIgnoreCase("false")) {
      myHighlightErrors = false;
    } else {
      myHighlightErrors = true;
    }
    
    super.execute(props);
 }
}
