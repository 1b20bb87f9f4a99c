package com.cyrenia.modules.beans.util;

import com.cyrenia.openapi.ide.IdeStartup;

import unnamed.BeansMenuInitializer;

public class Startup implements IdeStartup {

  /**
   * Runs at IDE startup; all listener setup is left to BeansMenuInitializer.
   */
  public void autorun() {
    BeansMenuInitializer.installListeners();
  }
}
