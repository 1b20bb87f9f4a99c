package com.cyrenia.together.impl.gdi.gde;

/** Lays out the children of a diagram node. */
public interface DELayoutManager {
}
