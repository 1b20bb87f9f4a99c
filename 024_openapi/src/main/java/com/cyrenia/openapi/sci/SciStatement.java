package com.cyrenia.openapi.sci;

/**
 * SKELETON SciStatement.
 */
public interface SciStatement {
}
