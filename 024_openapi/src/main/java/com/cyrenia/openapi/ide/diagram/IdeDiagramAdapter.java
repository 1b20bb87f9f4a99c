package com.cyrenia.openapi.ide.diagram;

/**
 * SKELETON IdeDiagramAdapter.
 */
public abstract class IdeDiagramAdapter {
}
