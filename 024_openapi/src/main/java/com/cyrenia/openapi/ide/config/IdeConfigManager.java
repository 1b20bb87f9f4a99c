package com.cyrenia.openapi.ide.config;

/**
 * SKELETON IdeConfigManager.
 */
public interface IdeConfigManager {
}
