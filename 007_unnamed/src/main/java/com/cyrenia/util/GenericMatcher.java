/*
 * Matches a character stream against several arbitrary patterns at once, with one State per
 * pattern tracking how much of that pattern ends at the current char. check merges the states into
 * the same return codes EolMatcher uses. create picks EolMatcher instead when the patterns are
 * null or are exactly the three line ends.
 */
package com.cyrenia.util;

public class GenericMatcher implements Matcher {

  private State[] myState;
  private String myMatched = null;

  public GenericMatcher(String[] string) {
    int max = 0;
    myState = new State[string.length];
    for (int i = 0; i < myState.length; i++) {
      myState[i] = new State(string[i]);
      if (max < string[i].length()) {
        max = string[i].length();
      }
    }
  }

  /**
   * Codes: 3 when a pattern fully matched before this char is at least as long as any progress
   * now, meaning a match has ended; 0 for no progress; 2 when the leading pattern is complete; 4
   * when some pattern is complete while a longer one may still grow; 1 for partial progress. Ties
   * in progress go to the longer pattern.
   */
  public int check(char nextChar) {
    myMatched = null;
    // Read before the states advance, because a state that has fully matched resets on its next
    // check.
    int oldMatch = oldMatch();
    int maxMatch = 0;
    int statIndex = -1;

    int allMatch = -1;
    int allMatchLen = -1;
    for (int i = 0; i < myState.length; i++) {
      int match = myState[i].check(nextChar);
      if (match == myState[i].getPattern().length() && match > allMatchLen) {
        allMatch = i;
        allMatchLen = match;
      }
      if (maxMatch < match) {
        maxMatch = match;
        statIndex = i;
      }
      else if (match > 0 && maxMatch == match) {
        if (myState[i].getPattern().length() > myState[statIndex].getPattern().length()) {
          statIndex = i;
        }
      }
    }
    // Example with patterns ab and abc: after a and b the result is 4 with ab. Then c gives 2 with
    // abc, while x gives 3 with ab.
    if (oldMatch >= 0 && myState[oldMatch].getPattern().length() >= maxMatch) {
      myMatched = myState[oldMatch].getPattern();
      return 3;
    }
    if (maxMatch == 0) return 0;
    if (maxMatch >= myState[statIndex].getPattern().length()) {
      myMatched = myState[statIndex].getPattern();
      return 2;
    }
    if (allMatch >= 0) {
      myMatched = myState[allMatch].getPattern();
      return 4;
    }
    return 1;
  }

  public static Matcher create(String[] patterns) {
    return patterns == null || EolMatcher.compatible(patterns) ? (Matcher)new EolMatcher() : (Matcher)new GenericMatcher(patterns);
  }

  /**
   * Returns an empty string when the last check matched nothing.
   */
  public String getMatched() {
    return myMatched != null ? myMatched : "";
  }

  /**
   * Index of the longest pattern whose state is fully matched, or -1 when none is.
   */
  int oldMatch() {
    int max = 0;
    int matchPat = -1;
    for (int i = 0; i < myState.length; i++) {
      int len = myState[i].matchLen();
      if (max < len && len == myState[i].getPattern().length()) {
        max = len;
        matchPat = i;
      }
    }
    return matchPat;
  }

  private static class State {
    private String myPattern;
    private int myCheckIndex;

    State(String pattern) {
      myPattern = pattern;
    }

    int check(char c) {
      // After a full match the counter starts again. A failed char falls back to the longest
      // prefix of the pattern that ends with it, so overlapping starts such as "aab" for "ab" match.
      if (myPattern.length() <= myCheckIndex) {
        myCheckIndex = 0;
      }
      if (myPattern.charAt(myCheckIndex) == c) {
        myCheckIndex++;
      }
      else {
        int k = myCheckIndex;
        while (k > 0 && !(myPattern.startsWith(myPattern.substring(myCheckIndex - k + 1, myCheckIndex)) && myPattern.charAt(k - 1) == c)) k--;
        myCheckIndex = k;
      }
      return myCheckIndex;
    }

    String getPattern() {
      return myPattern;
    }

    int matchLen() {
      return myCheckIndex;
    }
    
    void reset() {
      myCheckIndex = 0;
    }
  }

    public void reset() {
        myMatched = null;
        for(int i = 0; i < myState.length; i++ )
            myState[i].reset();
    }
}
