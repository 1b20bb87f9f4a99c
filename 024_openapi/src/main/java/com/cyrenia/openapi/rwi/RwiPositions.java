package com.cyrenia.openapi.rwi;

/**
 * This interface represents common layout properties for all references.
 */
public interface RwiPositions {
}
