package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.utils.ExecuteException;
import com.cyrenia.modules.ejbframework.utils.Executor;
import com.cyrenia.modules.ejbframework.utils.OutputHandler;
import com.cyrenia.openapi.util.text.TextUtil;

import java.util.Properties;

/**
 * Runs the expanded command line as an external process and routes its stderr to errors and stdout
 * to information output.
 */
public class ExecuteCommandLine extends DefaultToolStepImpl implements OutputHandler
{
  public void appendErr(String str)
  {
    myPlugin.getInformator().printError(str);
  }

  public void appendOut(String str)
  {
    myPlugin.getInformator().printInformation(str);
  }

  /**
   *	Run step
   */
  public void execute(Properties props)  throws StepException {
    super.execute(props);

    // Here command line "parameter" contains macroses - that is a correct value
    String fullCommandLine = TextUtil.expandString(myCmdLine,props);
    // The working directory comes from env_DeployTemp and may itself contain macros.
    String directory1 = props.getProperty("env_DeployTemp");
    String directory = TextUtil.expandString(directory1, props);
    // Default return code indicates exception
    int retCode = -1;
    try  {
      retCode = Executor.execute(fullCommandLine, directory, this);
    } catch (ExecuteException ee)  {
      throw new StepException("Execute tool error: " + ee.getMessage());
    }
    // Ok, the tool was executed and no runtime OS error occured
    if (retCode != 0) {
      // Any nonzero exit code fails the step with code 1, distinct from the launch failure above.
      throw new StepException("Tool executed with return code " + retCode, 1);
    }
    // Everything seems to be ok
  }
}
