// Replaces com.sun.tools.javac.v8.util.Name (an old javac's internals, not in today's JDK): a
// stand-in written from this project's callers.
package com.sun.tools.javac.v8.util;

/**
 * A name the compiler works with, such as a source file name.
 */
public class Name {
    private final String name;

    public Name(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
