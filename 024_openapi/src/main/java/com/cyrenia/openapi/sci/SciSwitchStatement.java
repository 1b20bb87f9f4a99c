package com.cyrenia.openapi.sci;

/**
 * SKELETON SciSwitchStatement.
 */
public interface SciSwitchStatement {
}
