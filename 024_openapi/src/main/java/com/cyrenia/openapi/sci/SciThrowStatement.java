package com.cyrenia.openapi.sci;

/**
 * SKELETON SciThrowStatement.
 */
public interface SciThrowStatement {
}
