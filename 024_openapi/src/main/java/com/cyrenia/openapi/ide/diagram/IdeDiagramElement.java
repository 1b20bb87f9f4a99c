package com.cyrenia.openapi.ide.diagram;

/**
 * SKELETON IdeDiagramElement.
 */
public interface IdeDiagramElement {
}
