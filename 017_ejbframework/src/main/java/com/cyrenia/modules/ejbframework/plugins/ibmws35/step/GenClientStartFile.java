package com.cyrenia.modules.ejbframework.plugins.ibmws35.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.utils.ConfigUtil;
import com.cyrenia.openapi.util.text.TextUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
   * Step for for generating batch file for client module running.
   * Gets the src, ibmws, jdk, jar and client main class values from the command line
   * and writes them into startClient.bat in the destination directory.
   */

  public class GenClientStartFile  extends DefaultToolStepImpl {
      public void execute(Properties agrs) throws StepException {
          super.execute(agrs);
          String cmdLine = TextUtil.expandString(myCmdLine, agrs);
          // Each value is looked up by its prefix in the expanded command line; the client= entry
          // supplies the main class.
          String src  = ConfigUtil.isolateLexem(cmdLine,SRC);
          String destDir = ConfigUtil.isolateLexem(cmdLine, DEST);
          String jdk = ConfigUtil.isolateLexem(cmdLine, JDK);
          String ibmws = ConfigUtil.isolateLexem(cmdLine, IBMWS);
          String jar = ConfigUtil.isolateLexem(cmdLine, JAR);
          String mainClass = ConfigUtil.isolateLexem(cmdLine, MAIN_CLASS);
          // A missing or empty client= value is replaced by placeholder text, so the batch line
          // always has five fields.
          if (mainClass==null) {
              mainClass = "Here must be client main class";
          }else if(mainClass.length()==0){
              mainClass = "Here must be client main class";
          }
          /* comand string complete */
          String cmd = src + " " + ibmws + " " + jdk + " " + jar + " " + mainClass;
          try {
              // A literal backslash separates dest from the file name, and an existing
              // startClient.bat is overwritten.
              FileOutputStream newFile = new FileOutputStream(destDir +"\\"+ FILE_NAME);
              try {
                  newFile.write( cmd.getBytes());
              } finally {
                  newFile.close();
              }
          } catch (IOException e) {
             e.printStackTrace();
             // Both open and write failures surface as the same destination-path error; the cause
             // is only printed.
             throw new StepException("Incorrect destination path");
          }
      }
      private final String SRC  = "src=";
      private final String DEST = "dest=";
      private final String JDK  = "jdk=";
      private final String JAR  = "jar=";
      private final String IBMWS = "ibmws=";
      private final String MAIN_CLASS =  "client=";

      private final String FILE_NAME = "startClient.bat";

  }
