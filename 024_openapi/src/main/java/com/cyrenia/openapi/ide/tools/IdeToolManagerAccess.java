package com.cyrenia.openapi.ide.tools;

/**
 * Gives access to the tool manager, which the IDE sets at start.
 */
public abstract class IdeToolManagerAccess {

    private static IdeToolManager myToolManager = null;

    /**
     * Returns the tool manager, or null before the IDE set it.
     * @return the tool manager
     */
    public static IdeToolManager getToolManager() {
        return myToolManager;
    }

    protected static void setIdeToolManager(IdeToolManager toolManager) {
        myToolManager = toolManager;
    }
}
