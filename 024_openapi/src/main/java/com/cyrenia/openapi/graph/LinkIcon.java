package com.cyrenia.openapi.graph;

/**
 * SKELETON LinkIcon.
 */
public interface LinkIcon {
}
