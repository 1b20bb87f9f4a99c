package com.cyrenia.openapi.util.classloaders;

/**
 * Loads classes afresh each time, so that changed class files (e.g. of scripts) are
 * picked up.
 */
public interface CachelessClassLoader {

    /**
     * Loads the class of the name.
     * @param className the class name
     * @return the class, or null if it can not be loaded
     */
    Class forName(String className);

}
