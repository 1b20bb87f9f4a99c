package com.cyrenia.openapi.ide.diagram;

import com.cyrenia.openapi.ide.IdeElement;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * An element shown on an open diagram.
 */
public interface IdeDiagramElement extends IdeElement {

    /**
     * Returns the model element shown.
     * @return the model element
     */
    RwiElement getRwiElement();
}
