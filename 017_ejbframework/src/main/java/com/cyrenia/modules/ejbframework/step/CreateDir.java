/*
 * Expands the step's command-line text against the run properties into a directory path and makes
 * sure that directory exists, creating it together with any missing parent directories.
 */
package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.openapi.util.text.TextUtil;

import java.io.File;
import java.util.Properties;

public class CreateDir extends DefaultToolStepImpl {

  /**
   *	Run step
   */
  public void execute(Properties props) throws StepException {
    super.execute(props);
    // Here the command line "parameter" aka directory name contains macros
    String fullDirName = TextUtil.expandString(myCmdLine, props);
    File dir = new File(fullDirName);
    // An existing directory is accepted as it is. An existing plain file with the same name fails
    // the step, because mkdirs cannot turn it into a directory.
    if (dir.exists()) {
      if (dir.isDirectory()) {
        // All is OK
      } else {
        throw new StepException("Unable to create directory: '" + fullDirName + "' file with the same name already exists");
      }
    } else {
      // mkdirs returns false when any part of the path cannot be created, and that fails the step.
      if (!dir.mkdirs()) {
        throw new StepException("Unable to create directory: '" + fullDirName + "'");
      }
    }
  }
}
