package com.cyrenia.together.service.config.util;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.UnaryFunction;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.function.UnaryOperation;

/**
 * Matches dot-separated names against a sequence of word filters,
 * which may contain loop and optional parts.
 */

public class FormatFilter implements UnaryFunction, UnaryOperation {

  /**
   * Holds UnaryPredicate word filters mixed with the LOOP_* and OPTIONAL_* marker objects, in the
   * order they were added.
   */
  public Array   myWords = new Array();
  /**
   * Counts only the filters added through addWord; markers are not counted.
   */
  public int     myWordCount;

  /**
   * Markers are compared by reference (==), so only these exact constants work, not strings that
   * are merely equal to them.
   */
  public static final Object LOOP_START = "LOOP_START";
  public static final Object LOOP_END = "LOOP_END";
  public static final Object OPTIONAL_START = "OPTIONAL_START";
  public static final Object OPTIONAL_END = "OPTIONAL_END";

  public boolean myIgnoreExtraWords = false;

  /**
   * Add word filter.
   */
  public void addWord(UnaryPredicate filter) {
    myWords.add(filter);
    myWordCount++;
  }

  /**
   * Add end loop part.
   */
  public void endLoopPart() {
    myWords.add(LOOP_END);
  }

  /**
   * Add end optional part.
   */
  public void endOptionalPart() {
    myWords.add(OPTIONAL_END);
  }

  /**
   * Execute filter.
   */
  public Object execute(Object object) {
    String word = ((String) object);
    // Returns the index just past the last matched word, or -1 if there is no match.
    int ret = execute(word, 0, 0, myWords.size());
    if (ret < 0) {
      return null;
    }
    else if (myIgnoreExtraWords) {
      return word;
    }
    else {
      // Without ignore mode, the whole name must be consumed. For example, "a.b" with one filter
      // stops at 2, which is less than 3, so the result is null.
      return (ret >= word.length()) ? word : null;
    }
  }

  private
  int execute(String word, int start, int wfrom, int wto) {
    int n = start;
    int i = wfrom;
    while (i < wto) {
      Object wordFilter = myWords.at(i);
      if (wordFilter instanceof UnaryPredicate) {
        // A required word that is missing after the end of the name fails the match.
        if (n >= word.length()) {
          return -1;
        }
        int p = word.indexOf('.', n);
        if (p < 0) {
          p = word.length();
        }
        String string = word.substring(n, p);
        if (!((UnaryPredicate) myWords.at(i)).execute(string)) {
          return -1;
        }
        // Skips the dot. After the last word, n becomes length+1, which is still at least the
        // length.
        n = p + 1;
        i++;
      }
      else if (wordFilter == LOOP_START) {
        // Finds the LOOP_END that matches this start, counting nested loops. If none is found, j
        // ends at wto.
        int loopSize = 1;
        int j = i + 1;
        for (; j < wto; j++) {
          Object part = myWords.at(j);
          if (part == LOOP_START) {
            loopSize++;
          }
          else if (part == LOOP_END) {
            loopSize--;
            if (loopSize == 0) {
              break;
            }
          }
        }
        if (n >= word.length()) {
          i = j + 1;
        }
        else {
          // Repeats the loop body as long as it matches and consumes words. A failed pass, or one
          // that consumes nothing, leaves n unchanged and moves on past the loop. i is not advanced
          // on success, so the body runs again.
          int ret = execute(word, n, i + 1, j);
          if (ret < 0 || ret == n) {
            i = j + 1;
          }
          else {
            n = ret;
          }
        }
      }
      else if (wordFilter == OPTIONAL_START) {
        // An optional part runs at most once. Whether it matches or not, matching continues after
        // its OPTIONAL_END.
        int optionalSize = 1;
        int j = i + 1;
        for (; j < wto; j++) {
          Object part = myWords.at(j);
          if (part == OPTIONAL_START) {
            optionalSize++;
          }
          else if (part == OPTIONAL_END) {
            optionalSize--;
            if (optionalSize == 0) {
              break;
            }
          }
        }
        if (n >= word.length()) {
          i = j + 1;
        }
        else {
          int ret = execute(word, n, i + 1, j);
          if (ret < 0) {
            i = j + 1;
          }
          else {
            n = ret;
            i = j + 1;
          }
        }
      }
      else {
        // Anything other than a filter or a known marker in the list is treated as a failed match.
        Diagnostic.assert_("FormatFilter", "!!!", false);
        return -1;
      }
    }
    return n;
  }

  /**
   * @return word count.
   */
  public int getWordCount() {
    return myWordCount;
  }

  /**
   * Set ignore extra words.
   */
  public void setIgnoreExtraWords(boolean ignore) {
    myIgnoreExtraWords = ignore;
  }

  /**
   * Add start loop part.
   */
  public void startLoopPart() {
    myWords.add(LOOP_START);
  }

  /**
   * Add start optional part.
   */
  public void startOptionalPart() {
    myWords.add(OPTIONAL_START);
  }
}
