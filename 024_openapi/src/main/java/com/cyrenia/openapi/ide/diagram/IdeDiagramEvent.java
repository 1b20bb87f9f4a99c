package com.cyrenia.openapi.ide.diagram;

/**
 * SKELETON IdeDiagramEvent.
 */
public interface IdeDiagramEvent {
}
