package com.cyrenia.together.service.sci;

import java.util.Enumeration;

/**
 * Narrows the files that a rename searches for references to the renamed element.
 */
public interface SciRenameOptimization {
    /**
     * The virtual files to search; only these can hold references.
     */
    Enumeration filesToLookForReferences();
}
