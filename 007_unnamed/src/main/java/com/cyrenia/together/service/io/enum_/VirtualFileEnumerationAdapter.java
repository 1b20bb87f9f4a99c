/*
 * Wraps any Enumeration so callers can read it as a VirtualFileEnumeration; each call passes
 * straight through to the wrapped enumeration.
 */
package com.cyrenia.together.service.io.enum_;

import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

/**
 * Shows an enumeration whose elements are virtual files as a VirtualFileEnumeration.
 */
public class VirtualFileEnumerationAdapter implements VirtualFileEnumeration {
    public Enumeration myEnumeration;

    public VirtualFileEnumerationAdapter(Enumeration enumeration) {
        myEnumeration = enumeration;
    }

    public boolean hasMoreElements() {
        return myEnumeration.hasMoreElements();
    }

    public Object nextElement() {
        return myEnumeration.nextElement();
    }

    /**
     * Casts the next element, so a non-VirtualFile element throws ClassCastException; it advances
     * the same cursor as nextElement.
     */
    public VirtualFile nextVirtualFile() {
        return (VirtualFile) myEnumeration.nextElement();
    }
}
