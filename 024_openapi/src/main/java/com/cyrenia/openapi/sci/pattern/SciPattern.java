package com.cyrenia.openapi.sci.pattern;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

/**
 * A code pattern: it is given its parameters through its properties (e.g.
 * "element", "container", "patternUI"), is prepared, checked and applied.
 */
public interface SciPattern {

    /**
     * Returns the properties (parameters and results) of the pattern.
     * @return the properties
     */
    PropertyMap getProperties();

    /**
     * Prepares the pattern for the element set in its properties.
     * @return false if the pattern can not be used there
     */
    boolean prepare();

    /**
     * Tells whether the pattern can be applied with its current properties.
     * @return true if it can
     */
    boolean canApply();

    /**
     * Applies the pattern.
     */
    void apply();
}
