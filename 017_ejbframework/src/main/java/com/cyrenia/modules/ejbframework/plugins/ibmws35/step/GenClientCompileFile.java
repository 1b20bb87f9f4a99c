package com.cyrenia.modules.ejbframework.plugins.ibmws35.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.utils.ConfigUtil;
import com.cyrenia.openapi.util.text.TextUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
   * Step for for generating batch file for client module compilation.
   * Gets the src, ibmws, jdk, out, sources and jar values from the command line
   * and writes them into buildClient.bat in the destination directory.
   */

  public class GenClientCompileFile  extends DefaultToolStepImpl {
      public void execute(Properties agrs) throws StepException {
          super.execute(agrs);
          // Placeholders in myCmdLine are resolved against the run properties first, so every
          // prefix lookup below sees the final values.
          String cmdLine = TextUtil.expandString(myCmdLine, agrs);
          String src  = ConfigUtil.isolateLexem(cmdLine,SRC);

          String destDir = ConfigUtil.isolateLexem(cmdLine, DEST);
          String jdk = ConfigUtil.isolateLexem(cmdLine, JDK);
          String ibmws = ConfigUtil.isolateLexem(cmdLine, IBMWS);
          String sources = ConfigUtil.isolateLexem(cmdLine, SOURCES);
          String out = ConfigUtil.isolateLexem(cmdLine, OUT);
          String jar = ConfigUtil.isolateLexem(cmdLine, JAR);
          // A missing or empty sources value falls back to "."; src, ibmws, jdk and jar get no
          // default and would be joined as the text "null".
          if (sources == null) {
              sources = ".";
          } else if (sources.length() == 0) {
              sources = ".";
          }

          if (out == null) {
              out = ".";
          } else if (out.length() == 0) {
              out = ".";
          }

          // The order is fixed at src, ibmws, jdk, out, sources, jar. For example, with out and
          // sources unset and jar=app.jar, the line ends in ". . app.jar".
          String cmd = src + " " + ibmws + " " + jdk + " " + out + " " + sources +" " + jar;
          /* comand string complete */
          try {
             // The file name is joined with a literal backslash, so dest must be a directory path;
             // an existing buildClient.bat is overwritten.
             FileOutputStream newFile = new FileOutputStream(destDir +"\\"+ FILE_NAME);
             try {
                newFile.write( cmd.getBytes());
             } finally {
                newFile.close();
             }
          } catch (IOException e) {
             e.printStackTrace();
             // Any write or open failure is reported as a bad destination path, and the
             // IOException message is printed rather than passed on.
             throw new StepException("Incorrect destination path");
          }

      }
      private final String SRC  = "src=";
      private final String DEST = "dest=";
      private final String JDK  = "jdk=";
      private final String J2EE = "j2ee=";

      private final String JAR  = "jar=";

      private final String IBMWS = "ibmws=";
      private final String SOURCES = "sources=";
      private final String OUT ="out=";

      private final String FILE_NAME = "buildClient.bat";

  }
