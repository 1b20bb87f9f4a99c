package com.cyrenia.openapi.ide.config;

/**
 * Loads and unloads the configuration files of modules through the configuration
 * manager.
 */
public abstract class IdeModuleConfigAccess {

    /**
     * Makes (once per module package) the configuration of a module.
     * @param moduleClass a class of the module
     * @param path the module's folder
     * @return the module configuration
     */
    public static IdeModuleConfig createModuleConfig(Class moduleClass, String path) {
        return IdeConfigManagerAccess.getConfigManager().createModuleConfig(moduleClass, path);
    }

    /**
     * Loads configuration files into the configuration of the module, making it first
     * (in the module's folder) when there is none.
     * @param moduleClass a class of the module
     * @param fileName the file name or mask, relative to the module's folder
     */
    public static void loadConfigFile(Class moduleClass, String fileName) {
        getModuleConfig(moduleClass).loadFile(fileName);
    }

    /**
     * Unloads configuration files from the configuration of the module.
     * @param moduleClass a class of the module
     * @param fileName the file name or mask
     */
    public static void unloadConfigFile(Class moduleClass, String fileName) {
        getModuleConfig(moduleClass).unloadFile(fileName);
    }

    private static IdeModuleConfig getModuleConfig(Class moduleClass) {
        IdeConfigManager manager = IdeConfigManagerAccess.getConfigManager();
        IdeModuleConfig config = manager.getModuleConfig(moduleClass);
        if (config == null) {
            config = manager.createModuleConfig(moduleClass,
                    com.cyrenia.openapi.ide.IdeAccess.getIdeManager().getModuleHomeDirectory(moduleClass));
        }
        return config;
    }
}
