package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.ViewInteractor;

/** SKELETON-007COM (members not yet written). Draws a new link from a source node to a destination node. */
public class DrawLinkInteractor extends ViewInteractor {
}
