package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.openapi.util.text.TextUtil;

import java.io.File;
import java.util.Properties;

/**
 * Step that deletes the directory named by the expanded command line together with everything
 * under it.
 */
public class RemoveDir extends DefaultToolStepImpl {

  /**
   * Depth first: contents go before their directory, since File.delete does not remove a nonempty
   * directory. Stops at the first failure, leaving the rest.
   */
  protected void deleteDir(String dirName) throws StepException {
    File dir = new File(dirName);
    // First check that the directory exists
    if(dir.exists() && dir.isDirectory()) {
      // First go through the list of the files in the directory and eliminate all the
      // files, then eliminate the remainder.
      String[] files = dir.list();
      for (int i = 0; i < files.length; i++) {
        String fileName = files[i];
        String theFileName = dirName + File.separatorChar + fileName;

        File theFile = new File(theFileName);
        if (theFile.isDirectory()) {
          deleteDir(theFileName);
        } else {
          // It is a simple file aka standalone file. Try to delete it.
          if(!theFile.delete()) {
            // Unable to delete the file
            throw new StepException("Unable to delete file '" + theFileName + "'", 2);
          }
        }
      }
      // Here we go with deleting the dir
      if (!dir.delete()) {
        throw new StepException("Unable to delete directory '" + dirName + "'", 2);
      }
    } else {
      // A missing directory is an error with code 2, so this step does not tolerate an absent
      // target.
      throw new StepException("Directory '" + dirName + "' doesn't exist. Unable to delete", 2);
    }
  }

  /**
   *	Run step
   */
  public void execute(Properties props) throws StepException {
    super.execute(props);
    // Here the command line "parameter" aka dir name contains macroses in name
    String fullDirName = TextUtil.expandString(myCmdLine, props);
    deleteDir(fullDirName);
  }
}
