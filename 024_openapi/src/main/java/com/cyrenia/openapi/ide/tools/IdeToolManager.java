package com.cyrenia.openapi.ide.tools;

/**
 * SKELETON IdeToolManager.
 */
public interface IdeToolManager {
}
