package com.cyrenia.together.impl.gdi.agk;

/**
 * Drops from a manager's selections the ones a rectangle selection must not keep; it runs after
 * the rectangle has added its items (SelectInRectangleInteractor).
 */
public abstract class SelectionsFilter {
    public abstract void filterSelections(Manager manager);
}
