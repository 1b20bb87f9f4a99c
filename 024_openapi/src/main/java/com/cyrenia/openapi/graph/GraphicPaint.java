package com.cyrenia.openapi.graph;

/**
 * SKELETON GraphicPaint.
 */
public interface GraphicPaint {
}
