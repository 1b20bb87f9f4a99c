// Replaces com.sun.tools.javac.v8.util.Log (an old javac's internals, not in today's JDK): a
// stand-in written from this project's callers.
package com.sun.tools.javac.v8.util;

/**
 * The compiler's message log; it knows which source file the compiler is reading.
 */
public class Log {
    private Name source;

    public Log() {
    }

    /** Makes name the source being read and returns the one read before, or null. */
    public Name useSource(Name name) {
        Name previous = source;
        source = name;
        return previous;
    }
}
