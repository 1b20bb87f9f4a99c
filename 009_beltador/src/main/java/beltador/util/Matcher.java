/*
 * Matcher interface: check takes one character and returns an int status, with reset and
 * getMatched alongside.
 */
package beltador.util;

public interface Matcher {

   public static final int NO_MATCH = 0x00;
   public static final int PARTIAL_MATCH = 0x01;
   public static final int FULL_MATCH = 0x02;

   public static final int PREV_MATCH = 0x03;
   public static final int CANDIDATE_MATCH = 0x04;

   public abstract int check(char arg);

   public abstract void reset();

   public abstract String getMatched();
}
