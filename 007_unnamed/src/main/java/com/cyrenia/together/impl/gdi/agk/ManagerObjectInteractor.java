package com.cyrenia.together.impl.gdi.agk;

/** Interactor that a manager hands the events of one item to. */
public interface ManagerObjectInteractor {
}
