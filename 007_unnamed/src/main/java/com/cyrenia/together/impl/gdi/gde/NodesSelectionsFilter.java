package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.SelectionsFilter;

/** Keeps only node selections when a rectangle selects nodes and links together. */
public class NodesSelectionsFilter extends SelectionsFilter {
}
