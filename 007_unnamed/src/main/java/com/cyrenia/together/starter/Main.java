package com.cyrenia.together.starter;

import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.tools.ResourceLoader;

import java.io.File;

/**
 * Launcher of the IDE. The home directory is taken from the system property
 * "com.cyrenia.together.starter" (a file in the home's lib directory), else from the property
 * "together.home" or the environment variable TOGETHER_HOME, else it is "home" in the current
 * directory. Then the application is run with the command-line arguments.
 */
public class Main {
  public static void main(String[] args) {
    if (System.getProperty("com.cyrenia.together.starter") == null) {
      String home = System.getProperty("together.home", System.getenv("TOGETHER_HOME"));
      File lib = new File(home == null ? "home" : home, "lib");
      System.setProperty("com.cyrenia.together.starter", new File(lib, "internal.config").getAbsolutePath());
    }
    new ApplicationImpl().run(ResourceLoader.defaultHome(), args);
  }
}
