package com.cyrenia.together.service.config;

/**
 * Add some functionality to Config interface.
 * See Config interface for more details.
 */
public interface ConfigControl extends Config {
    /*
     * Add(install) config level group.
     */
    public void loadLevelGroup(String levelGroupID);
    /**
     * The boolean overloads take a save flag that the single-argument forms do not expose.
     */
    public void loadLevelGroup(String levelGroupID, boolean save);
    /*
     * Remove(uninstall) config level group.
     */
    public void removeLevelGroup(String levelGroupID);
    public void removeLevelGroup(String levelGroupID, boolean save);

    /**
     * Bases and roots are named values that can be set directly or, for roots, worked out by a
     * RootFactory.
     */
    public void setBase(String base, String value);
    public void setDefaultBase(String value);

    public void setRootFactory(String root, RootFactory factory);
    public void setRootValue(String root, String value);

    /**
     * Receives the raw command-line arguments; LEVEL_COMMAND_LINE is the level named for values
     * set from startup arguments.
     */
    public void startup(String[] args, String configurationContext);

    public void unloadLevelGroup(String levelGroupID);
}
