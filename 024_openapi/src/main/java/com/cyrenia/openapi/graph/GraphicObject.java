package com.cyrenia.openapi.graph;

/**
 * SKELETON GraphicObject.
 */
public interface GraphicObject {
}
