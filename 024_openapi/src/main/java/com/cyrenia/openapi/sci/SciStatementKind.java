package com.cyrenia.openapi.sci;

/**
 * SKELETON SciStatementKind.
 */
public interface SciStatementKind {
}
