package com.cyrenia.openapi.ide.config;

import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.awt.Component;
import java.util.Enumeration;

/**
 * The configuration of the IDE: its levels (<code>$default</code>, <code>$project</code>,
 * ...), the resulting property values (read through IPropertiesRO), the module
 * configurations and the options editor.
 */
public interface IdeConfigManager extends IPropertiesRO {

    /**
     * Returns the level of the name.
     * @param levelName the level name
     * @return the level
     */
    IdeConfig getConfig(String levelName);

    /**
     * Returns the names of the levels, the most specific first.
     * @return the level names
     */
    StringEnumeration levelNames();

    /**
     * Makes (once per module package) the configuration of a module.
     * @param moduleClass a class of the module
     * @param path the module's folder
     * @return the module configuration
     */
    IdeModuleConfig createModuleConfig(Class moduleClass, String path);

    /**
     * Returns the configuration of a module.
     * @param moduleClass a class of the module
     * @return the module configuration, or null if none was made
     */
    IdeModuleConfig getModuleConfig(Class moduleClass);

    /**
     * Returns the module configurations.
     * @return the module configurations
     */
    Enumeration moduleConfigs();

    /**
     * Makes an editor of the properties of a level.
     */
    IdeConfigEditor getConfigEditor(String levelName, String key, boolean includesKey);

    /**
     * Shows the options editor on a level, opened at the key.
     * @return true if the user confirmed
     */
    boolean showConfigEditor(Component parent, String levelName, String key, boolean includesKey);

    /**
     * Shows the options editor on a level, opened at the key, with an element name and mode.
     * @return true if the user confirmed
     */
    boolean showConfigEditor(Component parent, String levelName, String key, boolean includesKey,
                             String elementName, int mode);

    /**
     * Shows an editor made by getConfigEditor.
     * @return true if the user confirmed
     */
    boolean showConfigEditor(Component parent, IdeConfigEditor editor, String title, int mode);
}
