package com.cyrenia.together.service.rwi;

import com.cyrenia.openapi.rwi.RwiReference;

/**
 * A reference to a model element on a diagram, which can be moved.
 */
public interface RwiReferenceEx extends RwiReference {
    /**
     * Moves the referenced element on its diagram to the given position.
     */
    void setPosition(String position);
}
