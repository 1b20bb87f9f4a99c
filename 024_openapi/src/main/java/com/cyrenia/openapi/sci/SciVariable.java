package com.cyrenia.openapi.sci;

/**
 * SKELETON SciVariable.
 */
public interface SciVariable {
}
