package com.cyrenia.together.impl.gdi.agk;

/** Drops from a manager's selections the ones a rectangle selection must not keep. */
public abstract class SelectionsFilter {
}
