package com.cyrenia.openapi.ide.tools;

/**
 * Makes the output filters of external tools.
 */
public interface IdeToolManager {

    /**
     * Makes the filter used when a tool names none.
     * @return the filter
     */
    IdeToolFilter createDefaultToolFilter();

    /**
     * Makes a filter that finds errors by a pattern.
     * @param pattern the pattern
     * @return the filter
     */
    IdeToolFilter createPatternToolFilter(String pattern);
}
