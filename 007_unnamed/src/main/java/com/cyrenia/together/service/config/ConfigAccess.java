package com.cyrenia.together.service.config;

import com.cyrenia.openapi.util.properties.PropertyLocator;
import com.cyrenia.together.service.configCore.ConfigCore;

/**
 * To set or get a configuration control instance.
 * If new ConfigControl is set then old instance is replaced by new one.
 * See ConfigControl and Config interfaces for more details.
 */
public class ConfigAccess {
    /**
     * Only one instance is held for the whole process; setConfig replaces it, and it starts as
     * null until something installs it.
     */
    public static  ConfigControl myConfig = null;

    /**
     * Get configuration interface to level information services.
     * @return Config - configuration object or null.
     */
    public static Config getConfig() {
        // The same object is handed out through both the Config view and the ConfigControl view.
        return myConfig;
    }

    /**
     * Get configuration control interface to level information services.
     * @return ConfigControl - configuration control object or null.
     */
    public static ConfigControl getConfigControl() {
        return myConfig;
    }

    /**
     * Get configuration core interface to level information services,
     * according to the result of getConfig().getConfigCore() call.
     * @return ConfigCore - configuration core object or null.
     */
    public static ConfigCore getConfigCore() {
        // Throws NullPointerException if setConfig has not yet installed an instance.
        return getConfig().getConfigCore();
    }

    /**
     * Get property locator for particular configuration core interface
     * to level information services,
     * according to the result of getConfig().getPropertyLocator() call.
     * @param configCore - configuration core.
     * @return PropertyLocator - property locator or null.
     */
    public static PropertyLocator getPropertyLocator(ConfigCore configCore) {
        // Also throws NullPointerException when no instance is installed; a null locator from the
        // instance is passed back unchanged.
        return getConfig().getPropertyLocator(configCore);
    }

    /**
     * Set the configuration control instance, replacing the old one.
     * @param config - new configuration control object or null.
     * @see #getConfig()
     */
    public static void setConfig(ConfigControl config) {
        myConfig = config;
    }


}
