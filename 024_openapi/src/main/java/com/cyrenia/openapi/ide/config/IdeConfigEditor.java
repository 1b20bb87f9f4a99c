package com.cyrenia.openapi.ide.config;

/**
 * SKELETON IdeConfigEditor.
 */
public interface IdeConfigEditor {
}
