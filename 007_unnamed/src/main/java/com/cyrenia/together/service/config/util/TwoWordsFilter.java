package com.cyrenia.together.service.config.util;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.function.UnaryCondition;

/**
 * Filters any sequence of two words.
 */
public class TwoWordsFilter implements UnaryPredicate, UnaryCondition {

  public String myWord1;
  public String myWord2;

  public TwoWordsFilter(String word1, String word2) {
    // The assertions report a null word. Whether construction then goes on depends on Diagnostic.
    Diagnostic.assert_("config.util", "word1 is null", word1 != null);
    Diagnostic.assert_("config.util", "word2 is null", word2 != null);
    myWord1 = word1;
    myWord2 = word2;
  }

  /**
   * Accepts two words and ignors case of words.
   * 
   * @param object to filter.
   * @return true only if object equals to any specified word, otherwise false.
   */
  public boolean execute(Object object) {
    // Accepts the object when it matches either word, ignoring case.
    return myWord1.equalsIgnoreCase((String) object)
        || myWord2.equalsIgnoreCase((String) object);
  }
}
