package com.cyrenia.together.service.sci;

import com.cyrenia.openapi.sci.SciObject;

/**
 * Tells a rename where references to an element can be, when it knows.
 */
public interface SciRenameOptimizer {
    /**
     * The optimization for renaming the given element, or null when this optimizer cannot tell.
     */
    SciRenameOptimization getRenameOptimization(SciObject element);
}
