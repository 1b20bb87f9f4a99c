package com.cyrenia.modules.gendoc.docgenerator.Generic;

/** Filtering exception. Isn't thrown outside. */
class FilterException extends Exception {
  /**
   * Carries the message describing why filtering failed.
   */
  public FilterException(String s) {
    super(s);
  }
}
