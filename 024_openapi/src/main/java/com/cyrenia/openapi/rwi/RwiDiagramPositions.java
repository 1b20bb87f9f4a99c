package com.cyrenia.openapi.rwi;

/**
 * This class represents positions and arrangement of diagram content.
 */
public interface RwiDiagramPositions extends RwiPositions {
}
