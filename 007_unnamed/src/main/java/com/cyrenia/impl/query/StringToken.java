package com.cyrenia.impl.query;

/**
 * This token represents a string.
 *
 * 
 * @see com.cyrenia.impl.query.QueryToken
 */
public class StringToken implements QueryToken {

  public final String text;


  /**
   * Holds the quoted content with the surrounding quotes removed.
   */
  public StringToken(String string) {
    text = string;
  }


  /** Returns the string. */
  public String toString() {
      return text;
  }

}
