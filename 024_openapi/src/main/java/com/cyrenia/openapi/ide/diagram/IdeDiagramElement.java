package com.cyrenia.openapi.ide.diagram;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * An element shown on an open diagram.
 */
public interface IdeDiagramElement {

    /**
     * Returns the model element shown.
     * @return the model element
     */
    RwiElement getRwiElement();
}
