package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.ViewInteractor;

/** SKELETON-007COM (members not yet written). Drags or clicks the scroll bar of a scrolled rectangle. */
public class GraphScrollbarInteractor extends ViewInteractor {
}
