package com.cyrenia.openapi.util.classloaders;

/**
 * SKELETON CachelessClassLoader.
 */
public interface CachelessClassLoader {
}
