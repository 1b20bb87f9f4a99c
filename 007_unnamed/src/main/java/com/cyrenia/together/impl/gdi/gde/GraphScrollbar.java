package com.cyrenia.together.impl.gdi.gde;

/** Scroll bar drawn inside a scrolled rectangle item. */
public class GraphScrollbar {
}
