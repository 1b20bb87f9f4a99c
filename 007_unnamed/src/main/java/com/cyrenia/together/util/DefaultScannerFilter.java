package com.cyrenia.together.util;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * DefaultScannerFilter - lets all elements pass filtering. Use as default filter.
 */
public class DefaultScannerFilter implements ScannerFilter {
  /**
   * Every element passes, so the scanner keeps all of them.
   */
  public boolean accepts(RwiElement element) { return true; }
}
