package com.cyrenia.openapi.sci.pattern;

/**
 * SKELETON SciPatternManager.
 */
public interface SciPatternManager {
}
