package com.cyrenia.openapi.ide.resource;

/**
 * Gives access to the resource manager, which the IDE sets at start.
 */
public abstract class IdeResourceManagerAccess {

    private static IdeResourceManager myResourceManager = null;

    /**
     * Returns the resource manager, or null before the IDE set it.
     * @return the resource manager
     */
    public static IdeResourceManager getResourceManager() {
        return myResourceManager;
    }

    /**
     * Sets the resource manager.
     * @param resourceManager the resource manager
     */
    protected static void setResourceManager(IdeResourceManager resourceManager) {
        myResourceManager = resourceManager;
    }
}
