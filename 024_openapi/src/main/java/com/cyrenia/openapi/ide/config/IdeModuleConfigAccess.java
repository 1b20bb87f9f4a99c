package com.cyrenia.openapi.ide.config;

/**
 * SKELETON IdeModuleConfigAccess.
 */
public abstract class IdeModuleConfigAccess {
}
