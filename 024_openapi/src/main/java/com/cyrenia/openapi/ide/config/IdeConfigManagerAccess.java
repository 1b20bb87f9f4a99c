package com.cyrenia.openapi.ide.config;

/**
 * Gives access to the configuration manager, which the IDE sets at start.
 */
public abstract class IdeConfigManagerAccess {

    private static IdeConfigManager myConfigManager = null;

    /**
     * Returns the configuration manager, or null before the IDE set it.
     * @return the configuration manager
     */
    public static IdeConfigManager getConfigManager() {
        return myConfigManager;
    }

    /**
     * Sets the configuration manager.
     * @param configManager the configuration manager
     */
    protected static void setConfigManager(IdeConfigManager configManager) {
        myConfigManager = configManager;
    }
}
