/*
 * Exposes a diagram from a query context or result; oi_className repeats this interface's
 * qualified name.
 */
package com.cyrenia.together.service.rwi.query;

import com.cyrenia.openapi.rwi.RwiDiagram;

/**
 * Anything that holds a diagram.
 */
public interface RwiDiagramOwner {
    String oi_className = "com.cyrenia.together.service.rwi.query.RwiDiagramOwner";

    RwiDiagram getRwiDiagram();
}
