package com.cyrenia.openapi.scriptapi.UML.enums;

import java.io.File;
import java.util.Enumeration;

/**
 * Unlike the element enumerations, items are returned as they come, with no LegacyFactory
 * wrapping.
 */
public class UMLFileEnumeration implements Enumeration {

    private Enumeration imp;

    public UMLFileEnumeration(Enumeration _imp) {
        imp = _imp;
    }

    /**
     * Returns one object of type File.
     * @return the file
     * Return null if there is no underlying enumeration.
     */
    public File getNextFile() {
        if (imp != null) {
            // Throws ClassCastException if the wrapped item is not a File.
            return (File) imp.nextElement();
        }
        return null;
    }

    /**
     * Non-proprietary methods
     */

    public boolean hasMoreElements() {
        if (imp != null) {
            return imp.hasMoreElements();
        }
        return false;
    }

    /**
     * Non-proprietary methods
     */
    public Object nextElement() {
        if (imp != null) {
            // Past the end this throws as the wrapped enumeration does; null comes back only when
            // nothing was wrapped.
            return imp.nextElement();
        }
        return null;
    }
}
