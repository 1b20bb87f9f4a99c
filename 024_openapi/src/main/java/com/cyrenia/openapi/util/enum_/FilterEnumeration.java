package com.cyrenia.openapi.util.enum_;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the elements of another enumeration through a function. With a
 * <code>UnaryOperation</code> each element is replaced by the function's result and
 * elements mapped to <code>null</code> are skipped; with a <code>UnaryPredicate</code>
 * only the elements for which it answers true are passed on.
 */
public class FilterEnumeration implements Enumeration {

    private Enumeration mySource;
    private UnaryOperation myOperation;
    private UnaryPredicate myPredicate;
    private Object myNext;
    private boolean myHasNext = false;

    public FilterEnumeration(Enumeration source, UnaryOperation operation) {
        mySource = source;
        myOperation = operation;
    }

    public FilterEnumeration(Enumeration source, UnaryPredicate predicate) {
        mySource = source;
        myPredicate = predicate;
    }

    public boolean hasMoreElements() {
        while (!myHasNext && mySource.hasMoreElements()) {
            Object element = mySource.nextElement();
            if (myOperation != null) {
                element = myOperation.execute(element);
                myHasNext = element != null;
            } else {
                myHasNext = myPredicate.execute(element);
            }
            if (myHasNext) {
                myNext = element;
            }
        }
        return myHasNext;
    }

    public Object nextElement() {
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }
        Object result = myNext;
        myNext = null;
        myHasNext = false;
        return result;
    }
}
