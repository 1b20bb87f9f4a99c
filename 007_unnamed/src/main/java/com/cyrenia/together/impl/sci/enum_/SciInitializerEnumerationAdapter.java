/*
 * Supplies SciInitializer enumerations: a shared stateless empty one, a wrapper that casts each
 * element of a java.util.Enumeration, and a one-shot holder for a single value. Subclasses
 * implement only hasMoreElements and nextSciInitializer. nextElement, nextSciElement and
 * nextSciObject all forward to it, so mixing them still steps one shared position.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInitializer;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciInitializerEnumeration;

import java.util.Enumeration;

public abstract class SciInitializerEnumerationAdapter
       implements SciInitializerEnumeration {

    public static SciInitializerEnumeration myEmptyInstance = new SciInitializerEnumerationAdapter() {
        public boolean hasMoreElements() {
            return false;
        }

        // Returns null instead of throwing, so a caller that does not check hasMoreElements
        // receives null on every call.
        public SciInitializer nextSciInitializer() {
            return null;
        }
    };

    public static SciInitializerEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciInitializerEnumeration getEnumerationAdapter(final Enumeration en) {
        return new SciInitializerEnumerationAdapter() {
            public boolean hasMoreElements() {
                return en.hasMoreElements();
            }

            public SciInitializer nextSciInitializer() {
                // Each element is cast as it is taken, so a non-SciInitializer element throws
                // ClassCastException at that call.
                return (SciInitializer) en.nextElement();
            }
        };
    }

    public static SciInitializerEnumeration getSingle(final SciInitializer singleValue) {
        return new SciInitializerEnumerationAdapter() {
            public SciInitializer myValue = singleValue;

            public boolean hasMoreElements() {
                return myValue != null;
            }

            // Taking the value and then nulling the field ends the enumeration after one step;
            // passing null to getSingle makes hasMoreElements false from the start.
            public SciInitializer nextSciInitializer() {
                SciInitializer retval = myValue;
                myValue = null;
                return retval;
            }
        };
    }

    public Object nextElement() {
        return nextSciInitializer();
    }

    public SciElement nextSciElement() {
        return nextSciInitializer();
    }

    public SciObject nextSciObject() {
        return nextSciInitializer();
    }

    public abstract boolean hasMoreElements();

    public abstract SciInitializer nextSciInitializer();
}
