package com.cyrenia.openapi.ide.progress;

/**
 * Gives access to the progress indicator of the IDE (the one of the status bar) and
 * makes new ones through the factory the IDE sets.
 */
public abstract class IdeProgressIndicatorAccess {

    private static IdeProgressIndicatorFactory myFactory = null;
    private static IdeProgressIndicator myProgressIndicator = null;

    /**
     * Returns the progress indicator of the IDE, or null before the IDE set it.
     * @return the progress indicator
     */
    public static IdeProgressIndicator getProgressIndicator() {
        return myProgressIndicator;
    }

    /**
     * Makes a new progress indicator, e.g. for a dialog.
     * @return the new progress indicator
     */
    public static IdeProgressIndicator createProgressIndicator() {
        return myFactory.createProgressIndicator();
    }

    protected static void setProgressIndicator(IdeProgressIndicator progressIndicator) {
        myProgressIndicator = progressIndicator;
    }

    protected static void setFactory(IdeProgressIndicatorFactory factory) {
        myFactory = factory;
    }
}
