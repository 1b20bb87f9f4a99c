package com.cyrenia.together.service.config.util;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.function.UnaryCondition;

/**
 * Filters one word.
 */
public class OneWordFilter implements UnaryPredicate, UnaryCondition {

  public String myWord;

  public OneWordFilter(String word) {
    myWord = word;
  }

  /**
   * Accepts one specified word.
   * 
   * @param object to filter.
   * @return true only if object is the same as specified word, otherwise false.
   */
  public boolean execute(Object object) {
    // The comparison ignores case. A null word would throw NullPointerException, while a null
    // argument returns false.
    return myWord.equalsIgnoreCase((String) object);
  }
}
