/*
 * Merges two enumerations sorted by the same comparator into one sorted stream, holding each
 * input's current head read ahead with a flag telling whether it exists. The constructor primes
 * both heads, hasMoreElements checks only the flags, and nextElement returns the smaller head and
 * advances just that input.
 */
package com.cyrenia.openapi.util.enum_;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Merges two enumerations that are both sorted by the same comparator into one sorted
 * enumeration; an element found in both is given once.
 */
public class OrderedMergerEnumeration implements Enumeration {

    private Enumeration myFirst;
    private Enumeration mySecond;
    private Comparator myComparator;
    private Object myHeadFirst;
    private Object myHeadSecond;
    private boolean myHasFirst;
    private boolean myHasSecond;

    public OrderedMergerEnumeration(Enumeration first, Enumeration second, Comparator comparator) {
        myFirst = first;
        mySecond = second;
        myComparator = comparator;
        // Priming means both inputs are read once at construction, before any element is
        // requested.
        advanceFirst();
        advanceSecond();
    }

    private void advanceFirst() {
        myHasFirst = myFirst.hasMoreElements();
        myHeadFirst = myHasFirst ? myFirst.nextElement() : null;
    }

    private void advanceSecond() {
        myHasSecond = mySecond.hasMoreElements();
        myHeadSecond = myHasSecond ? mySecond.nextElement() : null;
    }

    public boolean hasMoreElements() {
        return myHasFirst || myHasSecond;
    }

    public Object nextElement() {
        Object result;
        if (myHasFirst && myHasSecond) {
            // Example: first 1,3 and second 2,3 give 1, 2, 3; at equal heads the first's element
            // is returned and both inputs advance, dropping one copy per matching pair.
            int order = myComparator.compare(myHeadFirst, myHeadSecond);
            if (order < 0) {
                result = myHeadFirst;
                advanceFirst();
            } else if (order > 0) {
                result = myHeadSecond;
                advanceSecond();
            } else {
                result = myHeadFirst;
                advanceFirst();
                advanceSecond();
            }
        } else if (myHasFirst) {
            result = myHeadFirst;
            advanceFirst();
        } else if (myHasSecond) {
            result = myHeadSecond;
            advanceSecond();
        } else {
            throw new NoSuchElementException();
        }
        return result;
    }
}
