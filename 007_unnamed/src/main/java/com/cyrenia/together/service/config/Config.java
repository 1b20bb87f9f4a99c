package com.cyrenia.together.service.config;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyLocator;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;

import java.beans.PropertyChangeListener;

/**
*   Interface to the configuration system.
*   Allows to add new listeners and request for reload and save.
*   The instance is accessed through ConfigAccess class, which also gives access to the configuration core property object.
*/
public interface Config extends IPropertiesRO {
    // predefined configuration level id's
    public final static String LEVEL_SYSTEM = "$system";
    /**
     *  Factory property level AKA defaults #1 (default All IDE Settings)
     **/
    public final static String LEVEL_INTERNAL = "$internal";
    /**
     *  Factory property level AKA defaults #2 (default Layered IDE Settings)
     **/
    public final static String LEVEL_DEFAULT = "$default";
    /**
     *  Values set at the moment of startup according to command line arguments.
     **/
    public final static String LEVEL_COMMAND_LINE = "$commandLine";
    /**
     * Ids of the levels that hold project, workspace and diagram settings, in the same "$name"
     * form as the other level ids.
     */
    public final static String LEVEL_PROJECT = "$project";
    public final static String LEVEL_WORKSPACE = "$workspace";
    public final static String LEVEL_DIAGRAM = "$diagram";

    /**
     * Prefix word for property names that carry values taken from startup arguments.
     */
    public final static String PREFIX_ARGUMENT = "argument";

    // predefined configuration level group id's
    public final static String LEVEL_GROUP_BASIC = "basic";
    /**
     * LEVEL_GROUP_DEFAULT below has the same value "session", so code that compares group ids
     * cannot tell the default group from the session group.
     */
    public final static String LEVEL_GROUP_SESSION = "session";
    public final static String LEVEL_GROUP_PROJECT = "project";
    public final static String LEVEL_GROUP_DEFAULT = "session";

    // predefined root id's
    /** installation path **/
    public final static String ROOT_HOME = "$TOGETHER_HOME$";
    /**
     * Root placeholders are written as "$NAME$" tokens, so they can be found inside path strings.
     */
    public final static String ROOT_BIN = "$TOGETHER_BIN$";
    public final static String ROOT_LIB = "$TOGETHER_LIB$";
    public final static String ROOT_CONFIG = "$TOGETHER_CONFIG$";
    /** home path **/
    public final static String ROOT_USER = "$USER_HOME$";
    /** current dir for dialogs **/
    public final static String ROOT_CURRENT = "$CURRENT_DIR$";
    /** project dir for projects **/
    public final static String ROOT_PROJECT = "$PROJECT_DIR$";
    /** resource path **/
    public final static String ROOT_RESOURCE = "$RESOURCE_PATH$";
    //  "config" + name separator + "level"
    public final static String LEVEL_PREFIX = "config" + ConfigCoreRO.nameSeparator + "level";
    //  write
    public final static String WRITE_SUFFIX = "write";
    //  group
    public final static String GROUP_SUFFIX = "group";

    /**
    *   Add listener properties changed that deal with given the following properties.
    *   @param filter - UnaryPredicate that says what properties we are interested.
    *                   If null then interested on any property.
    *   @param listener - PropertyChangeListener that receive notifications.
    */
    public void addPropertyChangeListener(UnaryPredicate filter, PropertyChangeListener listener);

    /**
    *   Get configuration core where configuration levels are located.
    *   @return ConfigCore - configuration level object.
    */
    public ConfigCore getConfigCore();

    /**
    *   Get property locator for given configuration core.
    *   @param configCore - configuration core of interest.
    *   @return PropertyLocator - available configuration core property locator,
    *                              or null if not exists.
    */
    public PropertyLocator getPropertyLocator(ConfigCore configCore);

    /**
    *   Load levels by given level ids, for example, $system, $workspace etc.
    *   @param levels - ids of the levels to load.
    */
    public void loadLevel(String levels);

    /**
    * Load levels by given level ids, with an additional loading flag.
    * @param levels ids of the levels to load.
    * @param flag additional loading flag.
    * @see #loadLevel(String)
    */
    public void loadLevel(String levels, boolean flag);

    /**
    *   Reload configuration.
    */
    public void reload();

    /**
    *   Save configuration levels.
    */
    public void save();

    /**
    * Unload levels identified by given level ids.
    * @param levelIds list of levels we want to unload
    * @see #loadLevel(String levelIds)
    */
    public void unloadLevel(String levelIds);
}
