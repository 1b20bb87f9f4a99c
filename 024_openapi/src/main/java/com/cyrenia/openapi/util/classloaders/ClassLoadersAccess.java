package com.cyrenia.openapi.util.classloaders;

/**
 * SKELETON ClassLoadersAccess.
 */
public abstract class ClassLoadersAccess {
}
