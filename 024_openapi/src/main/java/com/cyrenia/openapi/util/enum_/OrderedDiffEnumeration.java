/*
 * Produces the elements of a sorted source that have no equal in a second enumeration sorted the
 * same way, in one forward pass over both. myRemovedHead is the lowest removed element not yet
 * passed; hasMoreElements reads one kept candidate ahead into myNext, and nextElement hands it
 * out.
 */
package com.cyrenia.openapi.util.enum_;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the elements of a sorted enumeration that are not in a second
 * enumeration sorted by the same comparator.
 */
public class OrderedDiffEnumeration implements Enumeration {

    private Enumeration mySource;
    private Enumeration myRemoved;
    private Comparator myComparator;
    private Object myRemovedHead;
    private boolean myHasRemoved;
    private Object myNext;
    private boolean myHasNext = false;

    public OrderedDiffEnumeration(Enumeration source, Enumeration removed, Comparator comparator) {
        mySource = source;
        myRemoved = removed;
        myComparator = comparator;
        // Loads the first removed element so that the comparison loop has a head to compare
        // against.
        advanceRemoved();
    }

    private void advanceRemoved() {
        myHasRemoved = myRemoved.hasMoreElements();
        myRemovedHead = myHasRemoved ? myRemoved.nextElement() : null;
    }

    public boolean hasMoreElements() {
        while (!myHasNext && mySource.hasMoreElements()) {
            Object candidate = mySource.nextElement();
            // Skips removed elements below the candidate; both inputs must be sorted by the
            // comparator or matches are missed. Example: source 1,5,7 and removed 2,5 yield 1 and
            // 7.
            while (myHasRemoved && myComparator.compare(myRemovedHead, candidate) < 0) {
                advanceRemoved();
            }
            // The removed head is not advanced on a match, so every source duplicate equal to it
            // is dropped too.
            if (!myHasRemoved || myComparator.compare(myRemovedHead, candidate) != 0) {
                myNext = candidate;
                myHasNext = true;
            }
        }
        return myHasNext;
    }

    public Object nextElement() {
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }
        myHasNext = false;
        return myNext;
    }
}
