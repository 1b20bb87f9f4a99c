/*
 * Position data that is parsed from a string and written back as one.
 */
package com.cyrenia.together.impl.gdi.agk;

public interface ItemPositions
{
    void fromString (String posString);

    boolean isToAdjust ();

    String toString ();
}
