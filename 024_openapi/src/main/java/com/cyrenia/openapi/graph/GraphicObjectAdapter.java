package com.cyrenia.openapi.graph;

/**
 * SKELETON GraphicObjectAdapter.
 */
public abstract class GraphicObjectAdapter {
}
