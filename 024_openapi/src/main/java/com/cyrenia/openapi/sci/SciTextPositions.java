package com.cyrenia.openapi.sci;

/**
 * SKELETON SciTextPositions.
 */
public interface SciTextPositions {
}
