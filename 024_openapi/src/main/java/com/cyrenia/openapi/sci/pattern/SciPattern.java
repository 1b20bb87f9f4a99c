package com.cyrenia.openapi.sci.pattern;

/**
 * SKELETON SciPattern.
 */
public interface SciPattern {
}
