package com.cyrenia.openapi.ide.progress;

/**
 * SKELETON IdeProgressIndicatorFactory.
 */
public interface IdeProgressIndicatorFactory {
}
