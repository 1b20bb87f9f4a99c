package com.cyrenia.together.service.config.util;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.function.UnaryCondition;

/**
 * Filters number words.
 */
public class NumberWordFilter implements UnaryPredicate, UnaryCondition {

  /**
   * Accepts all number words.
   * 
   * @param object to filter.
   * @return true only if object is a number, otherwise false.
   */
  public boolean execute(Object object) {
    try {
      // Accepts only strings that parse as an int: an optional sign and decimal digits within int
      // range. Null and non-String input throw rather than return false.
      Integer.parseInt((String) object);
      return true;
    }
    catch (NumberFormatException exc) {
      return false;
    }
  }
}
