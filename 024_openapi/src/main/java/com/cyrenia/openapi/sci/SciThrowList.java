package com.cyrenia.openapi.sci;

/**
 * SKELETON SciThrowList.
 */
public interface SciThrowList {
}
