package com.cyrenia.openapi.ide.config;

/**
 * SKELETON IdeConfig.
 */
public interface IdeConfig {
}
