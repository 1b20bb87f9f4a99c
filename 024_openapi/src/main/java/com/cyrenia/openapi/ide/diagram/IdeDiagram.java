package com.cyrenia.openapi.ide.diagram;

/**
 * SKELETON IdeDiagram.
 */
public interface IdeDiagram {
}
