package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.ViewInteractor;

/** Drags the selected items to move them or drags a handle to resize one. */
public class MoveResizeInteractor extends ViewInteractor {
}
