/*
 * Supplies SciTag enumerations in three forms: a shared empty instance, an adapter over a
 * java.util.Enumeration, and a holder that yields one value. Each is an anonymous subclass.
 * nextElement and nextSciObject forward to nextSciTag, so they share its position.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;

import java.util.Enumeration;

public abstract class SciTagEnumerationAdapter
        implements SciTagEnumeration {

    public static SciTagEnumeration myEmptyInstance = new SciTagEnumerationAdapter() {
        public boolean hasMoreElements() {
            return false;
        }

        // Holds no state, so one object serves all getEmpty callers; returns null past the end.
        public SciTag nextSciTag() {
            return null;
        }
    };

    public static SciTagEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciTagEnumeration getEnumerationAdapter(final Enumeration en) {
        return new SciTagEnumerationAdapter() {
            public boolean hasMoreElements() {
                return en.hasMoreElements();
            }

            public SciTag nextSciTag() {
                // Each element is cast when taken; a non-SciTag element throws ClassCastException
                // at that call.
                return (SciTag) en.nextElement();
            }
        };
    }

    public static SciTagEnumeration getSingle(final SciTag singleValue) {
        return new SciTagEnumerationAdapter() {
            public SciTag myValue = singleValue;

            public boolean hasMoreElements() {
                return myValue != null;
            }

            // Clearing myValue makes getSingle(t) yield t once; getSingle(null) yields nothing.
            public SciTag nextSciTag() {
                SciTag retval = myValue;
                myValue = null;
                return retval;
            }
        };
    }

    public Object nextElement() {
        return nextSciTag();
    }

    public SciObject nextSciObject() {
        return nextSciTag();
    }

    public abstract boolean hasMoreElements();

    public abstract SciTag nextSciTag();
}
