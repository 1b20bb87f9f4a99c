package com.cyrenia.openapi.graph.shapes;

/**
 * SKELETON ProportionalGraphicObject.
 */
public abstract class ProportionalGraphicObject {
}
