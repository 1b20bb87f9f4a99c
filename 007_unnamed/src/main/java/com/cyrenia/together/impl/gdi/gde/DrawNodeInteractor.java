package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.ViewInteractor;

/** SKELETON-007COM (members not yet written). Places a new node where the mouse is released. */
public class DrawNodeInteractor extends ViewInteractor {
}
