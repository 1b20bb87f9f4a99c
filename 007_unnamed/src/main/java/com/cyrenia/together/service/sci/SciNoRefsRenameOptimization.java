package com.cyrenia.together.service.sci;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Rename optimization for an element that nothing can refer to: no file is searched.
 */
public class SciNoRefsRenameOptimization implements SciRenameOptimization {
    private static SciNoRefsRenameOptimization ourInstance = new SciNoRefsRenameOptimization();

    public static SciNoRefsRenameOptimization getInstance() {
        return ourInstance;
    }

    public Enumeration filesToLookForReferences() {
        return new Vector().elements();
    }
}
