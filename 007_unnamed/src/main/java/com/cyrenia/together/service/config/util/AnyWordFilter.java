package com.cyrenia.together.service.config.util;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.function.UnaryCondition;

/**
 * Filters any sequence of words.
 */
public class AnyWordFilter implements UnaryPredicate, UnaryCondition {

  /**
   * Accepts any sequence of words.
   * 
   * @param object to filter.
   * @return allways true.
   */
  public boolean execute(Object object) {
    // Ignores its argument, so null and the empty string are also accepted.
    return true;
  }
}
