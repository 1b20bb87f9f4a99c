package com.cyrenia.openapi.ide.diagram;

/**
 * SKELETON IdeDiagramManagerAccess.
 */
public abstract class IdeDiagramManagerAccess {
}
