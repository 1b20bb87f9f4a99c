package com.cyrenia.openapi.ide.window;

/**
 * SKELETON IdeWindowManager.
 */
public interface IdeWindowManager {
}
