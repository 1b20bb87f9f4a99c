package com.cyrenia.modules.beans.util;

import com.cyrenia.openapi.ide.IdeStartup;

import unnamed.BeansMenuHelper;

public class Startup implements IdeStartup {

  /**
   * Runs at IDE startup; all listener setup is left to BeansMenuHelper.
   */
  public void autorun() {
    BeansMenuHelper.installListeners();
  }
}
