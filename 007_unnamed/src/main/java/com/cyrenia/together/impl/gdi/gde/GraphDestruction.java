package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.SimpleGraphic;

/** The cross drawn at the end of a destroyed object's life line. */
public class GraphDestruction extends SimpleGraphic {
}
