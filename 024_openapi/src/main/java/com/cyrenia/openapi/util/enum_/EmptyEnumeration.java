package com.cyrenia.openapi.util.enum_;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration without elements; one shared instance serves every caller.
 */
public final class EmptyEnumeration implements Enumeration {

    private static final EmptyEnumeration ourInstance = new EmptyEnumeration();

    private EmptyEnumeration() {
    }

    /**
     * Returns the shared empty enumeration.
     * @return the empty enumeration
     */
    public static Enumeration getInstance() {
        return ourInstance;
    }

    public boolean hasMoreElements() {
        return false;
    }

    public Object nextElement() {
        throw new NoSuchElementException();
    }
}
