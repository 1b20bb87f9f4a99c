package com.cyrenia.openapi.ide.message;

/**
 * SKELETON IdeMessageManager.
 */
public interface IdeMessageManager {
}
