/*
 * Declares a single autorun hook with no arguments or result.
 */
package com.cyrenia.openapi.ide;

public interface IdeStartup {
    void autorun();
}
