package com.cyrenia.openapi.ide.config;

/**
 * The configuration files of one module, loaded into the IDE configuration.
 */
public interface IdeModuleConfig {

    /**
     * A module configuration that loads nothing; returned where a module has none.
     */
    IdeModuleConfig NULL = new IdeModuleConfig() {
        public void loadFile(String fileName) {
            throw new IllegalStateException("No module configuration to load " + fileName + " into");
        }

        public void unloadFile(String fileName) {
            throw new IllegalStateException("No module configuration to unload " + fileName + " from");
        }

        public boolean isFileLoaded(String fileName) {
            return false;
        }
    };

    /**
     * Loads the configuration files of the name (a wildcard mask is allowed), relative
     * to the module's folder.
     * @param fileName the file name or mask
     */
    void loadFile(String fileName);

    /**
     * Unloads the configuration files of the name (a wildcard mask is allowed).
     * @param fileName the file name or mask
     */
    void unloadFile(String fileName);

    /**
     * Tells whether the file is loaded.
     * @param fileName the file name
     * @return true if loaded
     */
    boolean isFileLoaded(String fileName);
}
