package com.cyrenia.openapi.ide.resource;

/**
 * SKELETON IdeResourceManager.
 */
public interface IdeResourceManager {
}
