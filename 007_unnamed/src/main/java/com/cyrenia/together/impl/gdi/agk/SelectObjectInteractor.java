package com.cyrenia.together.impl.gdi.agk;

/** Interactor that selects items under the mouse. */
public abstract class SelectObjectInteractor extends ViewInteractor {
}
