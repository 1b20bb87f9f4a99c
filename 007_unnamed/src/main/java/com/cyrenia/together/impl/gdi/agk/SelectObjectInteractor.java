package com.cyrenia.together.impl.gdi.agk;

/** SKELETON-007COM (members not yet written). Interactor that selects items under the mouse. */
public abstract class SelectObjectInteractor extends ViewInteractor {
}
