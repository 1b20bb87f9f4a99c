package com.cyrenia.openapi.ide.config;

/**
 * SKELETON IdeModuleConfig.
 */
public class IdeModuleConfig {
}
