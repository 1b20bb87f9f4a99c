package com.cyrenia.openapi.ide.tools;

import com.cyrenia.openapi.ide.IdeErrorInfo;

/**
 * Reads the output lines of an external tool and finds the error messages in them.
 */
public interface IdeToolFilter {

    /**
     * Returns the name (the pattern) of the filter.
     * @return the name
     */
    String getName();

    /**
     * Reads one output line.
     * @param line the line
     * @return the error the line tells of, or null
     */
    IdeErrorInfo getErrorInfo(String line);
}
