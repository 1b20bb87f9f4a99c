package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.ViewInteractor;

/** SKELETON-007COM (members not yet written). Drags the selected items to move them or drags a handle to resize one. */
public class MoveResizeInteractor extends ViewInteractor {
}
