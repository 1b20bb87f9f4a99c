/*
 * Recognizes the line ends CR, LF and CR LF one character at a time with a small state machine.
 * Each call to check returns a code: the line end is still open, it is complete, or it was
 * finished by an earlier character. getMatched gives the sequence last recognized.
 */
package com.cyrenia.util;

/**
 * Matcher for end of line strings.
 */
public class EolMatcher implements Matcher {
  private int myState = NONE;
  private String myMatch = MATCHES[NONE];

  private static final int NONE = 0;
  private static final int CR = 1;
  private static final int LF = 2;
  private static final int CRLF = 3;
  
  //INIT table {state, current_char(NO, CR, LF)} -> {next_state, match result}
  private static final int[][][] TABLE = {
                                          {{NONE, 0}, {CR, 4}, {LF, 2}},
                                          {{NONE, 3}, {CR, 3}, {CRLF, 2}},
                                          {{NONE, 3}, {CR, 3}, {LF, 3}},
                                          {{NONE, 3}, {CR, 3}, {LF, 3}}};
  //MATCH array
  private static final String[] MATCHES = { "", "\r", "\n", "\r\n" };
  
  public int check(char ch) {
    int currentCharConstant = 0, ret = 0;
    switch(ch) {
      case '\r' : currentCharConstant = CR; break;
      case '\n' : currentCharConstant = LF; break; 
      default: {
        if (myState != NONE) ret = 3;
        myState = NONE;
        return ret;
      }
    }
    int[] tableEntry = TABLE[myState][currentCharConstant];
    myState = tableEntry[0];
    ret = tableEntry[1];
    // On code 3 the new char starts over, so myMatch keeps the earlier sequence: CR CR returns 4
    // and then 3, with getMatched still "\r".
    if (ret != 3) {
      myMatch = MATCHES[myState];
    }
    return ret;
  }

  /**
   * True only for exactly three patterns that together contain CR, LF and CR LF. found slots 0 to
   * 2 stand for MATCHES entries 1 to 3.
   */
  public static boolean compatible(String[] patterns) {
    boolean[] found = new boolean[] {false, false, false};
    if (patterns.length != found.length) return false;
    for (int i = 0; i < patterns.length; i++) {
      for (int j = 0; j < MATCHES.length - 1; j++) {
        found[j] = found[j] || MATCHES[j + 1].equals(patterns[i]);
      }
    }
    return found[NONE] && found[CR] && found[LF];
  }

  public String getMatched() {
    return myMatch;
  }

    public void reset() {
        myState = NONE;
    }
    
}
