package com.cyrenia.openapi.ide.tools;

/**
 * SKELETON IdeToolFilter.
 */
public interface IdeToolFilter {
}
