package com.cyrenia.together.service.config.util;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.function.UnaryCondition;

/**
 * Filters any sequence of words from specified array.
 */
public class SetOfWordsFilter implements UnaryPredicate, UnaryCondition {

  public String[] myWords;

  public SetOfWordsFilter(String[] words) {
    myWords = words;
  }

  /**
   * Accepts any words specified in array.
   * 
   * @param object to filter.
   * @return true only if object equals to any specified word, otherwise false.
   */
  public boolean execute(Object object) {
    // An empty array rejects everything. Matching ignores case, and a null element in the array
    // throws.
    for (int i = 0; i < myWords.length; i++) {
      if (myWords[i].equalsIgnoreCase((String) object)) {
        return true;
      }
    }
    return false;
  }
}
