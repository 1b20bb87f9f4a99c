package com.cyrenia.together.starter;

import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.tools.ResourceLoader;

/**
 * Launcher of the IDE: runs the application from the home directory that
 * ResourceLoader.defaultHome() finds (the system property "com.cyrenia.together.starter" names a
 * file in the home's lib directory).
 */
public class Main {
  public static void main(String[] args) {
    new ApplicationImpl().run(ResourceLoader.defaultHome(), args);
  }
}
