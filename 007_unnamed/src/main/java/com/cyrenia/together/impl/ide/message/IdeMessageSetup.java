package com.cyrenia.together.impl.ide.message;

import unnamed.IdeMessageManagerInitializer;

/**
 * Start-up step that installs the factory of the IDE's message manager.
 */
public class IdeMessageSetup {
  public static void execute() {
    IdeMessageManagerInitializer.register();
  }
}
