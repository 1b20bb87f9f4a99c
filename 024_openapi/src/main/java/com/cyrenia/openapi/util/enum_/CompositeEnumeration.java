/*
 * Flattens an enumeration whose elements are enumerations. hasMoreElements does all the advancing
 * to the next non-empty inner enumeration, so nextElement also works without a prior
 * hasMoreElements call.
 */
package com.cyrenia.openapi.util.enum_;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Flattens an enumeration of enumerations: enumerates the elements of each inner
 * enumeration in turn.
 */
public class CompositeEnumeration implements Enumeration {

    private Enumeration myOuter;
    /**
     * Starts as the shared empty enumeration so that the first hasMoreElements call pulls an inner
     * one from the outer enumeration.
     */
    private Enumeration myCurrent = EmptyEnumeration.getInstance();

    public CompositeEnumeration(Enumeration enumerations) {
        myOuter = enumerations;
    }

    public boolean hasMoreElements() {
        while (!myCurrent.hasMoreElements()) {
            if (!myOuter.hasMoreElements()) {
                return false;
            }
            Enumeration next = (Enumeration) myOuter.nextElement();
            // A null inner enumeration is skipped because myCurrent stays exhausted and the loop
            // asks again.
            if (next != null) {
                myCurrent = next;
            }
        }
        return true;
    }

    public Object nextElement() {
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }
        return myCurrent.nextElement();
    }
}
