package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.util.enum_.EnumerationCopy;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.together.service.sci.SciRenameOptimization;

import java.util.Enumeration;

/**
 * Rename hint that limits the reference search to the captured files.
 */
public final class SciModelImplFilesRenameOptimization implements SciRenameOptimization {

    /**
     * virtual files; those that no longer exist are filtered out
     * when looking for references
     */
    public final EnumerationCopy files;

    public SciModelImplFilesRenameOptimization(EnumerationCopy files) {
        this.files = files;
    }

    //returns the VirtualFiles that still exist
    public Enumeration filesToLookForReferences() {
        // Existence is tested per element, so files deleted after this object was built are
        // skipped.
        return new FilterEnumeration(files, new SciModelImplExistingFileOperation());
    }

}
