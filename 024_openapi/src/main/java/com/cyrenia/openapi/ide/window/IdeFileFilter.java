package com.cyrenia.openapi.ide.window;

/**
 * SKELETON IdeFileFilter.
 */
public abstract class IdeFileFilter {
}
