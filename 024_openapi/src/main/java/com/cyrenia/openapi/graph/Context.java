package com.cyrenia.openapi.graph;

/**
 * SKELETON Context.
 */
public interface Context {
}
