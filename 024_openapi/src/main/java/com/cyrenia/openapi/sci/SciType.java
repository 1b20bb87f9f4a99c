package com.cyrenia.openapi.sci;

/**
 * SKELETON SciType.
 */
public interface SciType {
}
