package com.cyrenia.openapi.sci;

/**
 * SKELETON SciTagList.
 */
public interface SciTagList {
}
