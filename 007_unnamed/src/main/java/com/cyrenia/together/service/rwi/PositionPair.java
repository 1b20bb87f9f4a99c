package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * A model element and its new position on a diagram.
 */
public interface PositionPair {
    RwiElement getElement();
    String getPosition();
}
