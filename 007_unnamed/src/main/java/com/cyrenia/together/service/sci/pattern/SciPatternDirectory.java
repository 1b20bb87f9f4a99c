package com.cyrenia.together.service.sci.pattern;

import java.util.Enumeration;

/**
 * A folder of the pattern chooser: patterns and subfolders, with a display name and a description.
 */
public interface SciPatternDirectory {
    String getName();

    String getDescription();

    /**
     * The patterns and subfolders of this folder.
     */
    Enumeration elements();
}
