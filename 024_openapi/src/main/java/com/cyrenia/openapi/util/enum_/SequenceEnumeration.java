/*
 * Concatenates an array of enumerations, giving all elements of one part before the next. myIndex
 * marks the current part; hasMoreElements moves it past empty or null parts, and nextElement reads
 * wherever it stops.
 */
package com.cyrenia.openapi.util.enum_;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the elements of several enumerations one after another.
 */
public class SequenceEnumeration implements Enumeration {

    private Enumeration[] myParts;
    /**
     * Only grows, so a part that has been passed is never read again.
     */
    private int myIndex = 0;

    public SequenceEnumeration(Enumeration first, Enumeration second) {
        this(new Enumeration[] { first, second });
    }

    public SequenceEnumeration(Enumeration first, Enumeration second, Enumeration third) {
        this(new Enumeration[] { first, second, third });
    }

    public SequenceEnumeration(Enumeration[] parts) {
        myParts = parts;
    }

    public boolean hasMoreElements() {
        while (myIndex < myParts.length) {
            // Null parts are skipped as though empty.
            if (myParts[myIndex] != null && myParts[myIndex].hasMoreElements()) {
                return true;
            }
            myIndex++;
        }
        return false;
    }

    public Object nextElement() {
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }
        return myParts[myIndex].nextElement();
    }
}
