/*
 * Supplies SciObject enumerations in three forms: a shared empty instance, an adapter over a
 * java.util.Enumeration, and a holder that yields one value. Each is an anonymous subclass.
 * nextElement forwards to nextSciObject, so both step the same position.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;

import java.util.Enumeration;

public abstract class SciObjectEnumerationAdapter
        implements SciObjectEnumeration {

    public static SciObjectEnumeration myEmptyInstance = new SciObjectEnumerationAdapter() {
        public boolean hasMoreElements() {
            return false;
        }

        // Returns null instead of throwing when called past the end; the instance keeps no state,
        // so it is shared.
        public SciObject nextSciObject() {
            return null;
        }
    };

    public static SciObjectEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciObjectEnumeration getEnumerationAdapter(final Enumeration en) {
        return new SciObjectEnumerationAdapter() {
            public boolean hasMoreElements() {
                return en.hasMoreElements();
            }

            public SciObject nextSciObject() {
                // Each element is cast as it is taken, so a non-SciObject element throws
                // ClassCastException at that call.
                return (SciObject) en.nextElement();
            }
        };
    }

    public static SciObjectEnumeration getSingle(final SciObject singleValue) {
        return new SciObjectEnumerationAdapter() {
            public SciObject myValue = singleValue;

            public boolean hasMoreElements() {
                return myValue != null;
            }

            // Hands out the value once and clears it, which turns hasMoreElements false; a null
            // start value means no elements.
            public SciObject nextSciObject() {
                SciObject retval = myValue;
                myValue = null;
                return retval;
            }
        };
    }

    public Object nextElement() {
        return nextSciObject();
    }

    public abstract boolean hasMoreElements();

    public abstract SciObject nextSciObject();
}
