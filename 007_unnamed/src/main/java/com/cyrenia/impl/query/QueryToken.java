package com.cyrenia.impl.query;

/**
 * All tokens of the query system implement this interface.
 *
 * 
 * @see com.cyrenia.impl.query.QueryScanner
 */
public interface QueryToken {

  /** Returns a string representation of this token. */
  public String toString();

}
