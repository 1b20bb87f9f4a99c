/*
 * Declares a script run with an IdeContext describing its invocation.
 */
package com.cyrenia.openapi.ide;

public interface IdeScript {
    void run(IdeContext context);
}
