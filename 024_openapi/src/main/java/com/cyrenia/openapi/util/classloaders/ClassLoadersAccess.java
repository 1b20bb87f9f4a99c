package com.cyrenia.openapi.util.classloaders;

/**
 * Gives access to the cacheless class loader, which the IDE sets at start.
 */
public abstract class ClassLoadersAccess {

    private static CachelessClassLoader myCachelessClassLoader = null;

    /**
     * Returns the cacheless class loader, or null before the IDE set it.
     * @return the class loader
     */
    public static CachelessClassLoader getCachelessClassLoader() {
        return myCachelessClassLoader;
    }

    public static void setCachelessClassLoader(CachelessClassLoader classLoader) {
        myCachelessClassLoader = classLoader;
    }
}
