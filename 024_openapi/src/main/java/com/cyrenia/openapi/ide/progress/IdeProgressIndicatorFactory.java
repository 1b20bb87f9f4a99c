package com.cyrenia.openapi.ide.progress;

/**
 * Makes progress indicators; the IDE sets one with
 * <code>IdeProgressIndicatorAccess.setFactory</code>.
 */
public interface IdeProgressIndicatorFactory {

    /**
     * Makes a progress indicator.
     * @return the new progress indicator
     */
    IdeProgressIndicator createProgressIndicator();
}
