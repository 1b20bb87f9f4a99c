package com.cyrenia.openapi.ide.config;

/**
 * SKELETON IdeConfigManagerAccess.
 */
public abstract class IdeConfigManagerAccess {
}
