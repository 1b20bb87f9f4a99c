package com.cyrenia.openapi.sci;

/**
 * SKELETON SciTryStatement.
 */
public interface SciTryStatement {
}
