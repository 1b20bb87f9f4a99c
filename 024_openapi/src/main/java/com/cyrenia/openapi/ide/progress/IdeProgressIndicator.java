package com.cyrenia.openapi.ide.progress;

/**
 * SKELETON IdeProgressIndicator.
 */
public interface IdeProgressIndicator {
}
