package com.cyrenia.openapi.ide.progress;

/**
 * SKELETON IdeProgress.
 */
public interface IdeProgress {
}
