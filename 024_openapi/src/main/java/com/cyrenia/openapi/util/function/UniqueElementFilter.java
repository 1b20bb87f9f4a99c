package com.cyrenia.openapi.util.function;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Unary function that can be used to filter Enumerations (or Iterators) in a way, that
 * only distinct (in term of equals()) elements are passed to the result stream. 
 */
public class UniqueElementFilter implements UnaryOperation {

    /**
     * Returns the argument "arg" if and only if this methods hasn't already seen 
     * an object equal to arg. Otherwise it returns null.
     */
    public Object execute(Object arg) {
        // null is returned as is and never recorded.
        if ( arg == null ) return arg;
        // The seen set keeps every distinct element and is never cleared, so an instance serves a
        // single pass.
        if ( mySeenElements.get( arg ) != null ) return null;
        mySeenElements.put( arg, arg );
        return arg;
    }

    private Dictionary mySeenElements = new Hashtable();
}
