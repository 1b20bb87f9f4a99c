package com.cyrenia.util;

/**
 *  Interface to allow multiple types of string matching
 *  through one interface.
 */

public interface Matcher {

    /** Indicates no match is possible at this and subsequent positions*/
    public static final int NO_MATCH = 0;

    /** Indicates that a partial match has been found and that subsequent
      *  characters may result in a full match */
    public static final int PARTIAL_MATCH = 1;

    /** Indicates that a full match has been found */
    public static final int FULL_MATCH = 2;
    
    /** Indicates previous match is still best*/
    public static final int PREV_MATCH = 3;

    /** Indicates partial match is now best match */
  public static final int CANDIDATE_MATCH = 4;

    /** Returns one of the match constants indicating the
      *  results of the last match.
	  * @param ic the next character for which matching should be evaluated.
	  * @return one of the match constants
	  */
    public int check(char ic);
    
    /**
     * Returns the text matched so far; what it holds after a NO_MATCH is up to each
     * implementation.
     */
    public String getMatched();

    /** Resets matcher state
	  */
    public void reset();
} // end interface Matcher
