package com.cyrenia.openapi.ide.diagram;

/**
 * SKELETON IdeDiagramManager.
 */
public interface IdeDiagramManager {
}
