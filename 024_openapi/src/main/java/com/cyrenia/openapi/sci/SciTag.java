package com.cyrenia.openapi.sci;

/**
 * SKELETON SciTag.
 */
public interface SciTag {
}
