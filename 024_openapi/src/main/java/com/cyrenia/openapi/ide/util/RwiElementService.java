package com.cyrenia.openapi.ide.util;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * A service (looked up by its class) that gives the model element an object stands
 * for.
 */
public interface RwiElementService {

    /**
     * Returns the model element.
     * @return the element
     */
    RwiElement getRwiElement();
}
