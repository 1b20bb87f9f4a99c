package com.cyrenia.openapi.ide.util;

import com.cyrenia.openapi.rwi.RwiReference;

/**
 * A service (looked up by its class) that gives the model element reference an object
 * stands for.
 */
public interface RwiReferenceService {

    /**
     * Returns the reference.
     * @return the reference
     */
    RwiReference getRwiReference();
}
