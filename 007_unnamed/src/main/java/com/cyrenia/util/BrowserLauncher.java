package com.cyrenia.util;

import java.io.IOException;

/**
 * Opens a URL in the user's web browser.
 */
public class BrowserLauncher {
  public static void openURL(String url) throws IOException {
    edu.stanford.cs.ejalbert.BrowserLauncher.openURL(url);
  }
}
