/*
 * Adapts enumerations to SciElementEnumeration. Subclasses implement hasMoreElements and
 * nextSciElement, and nextElement and nextSciObject forward to nextSciElement. There are factories
 * for a shared empty instance, a casting wrapper over a java.util.Enumeration, and a
 * single-element enumeration.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;

import java.util.Enumeration;

public abstract class SciElementEnumerationAdapter implements SciElementEnumeration {
    public static SciElementEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciElementEnumeration getEnumerationAdapter(final Enumeration enumeration) {
        return new SciElementEnumerationAdapter() {
            public boolean hasMoreElements() {
                return enumeration.hasMoreElements();
            }

            public SciElement nextSciElement() {
                // Each raw element is cast to SciElement, so a foreign element throws
                // ClassCastException.
                return (SciElement) enumeration.nextElement();
            }

        };
    }

    public static SciElementEnumeration getSingle(final SciElement element) {
        return new SciElementEnumerationAdapter() {

            public boolean hasMoreElements() {
                return myValue != null;
            }

            public SciElement nextSciElement() {
                SciElement aclass = myValue;
                // After the one value has been returned it is cleared, so hasMoreElements turns
                // false and later calls return null.
                myValue = null;
                return aclass;
            }

            private SciElement myValue;

            {
                myValue = element;
            }
        };
    }

    public abstract boolean hasMoreElements();

    public Object nextElement() {
        return nextSciElement();
    }

    public abstract SciElement nextSciElement();

    public SciObject nextSciObject() {
        // Unlike the other adapters, this applies an explicit cast, so an element that is not a
        // SciObject throws ClassCastException.
        return (SciObject) nextSciElement();
    }

    public static SciElementEnumeration myEmptyInstance;

    static {
        myEmptyInstance = new SciElementEnumerationAdapter() {

            public boolean hasMoreElements() {
                return false;
            }

            public SciElement nextSciElement() {
                // Past the end, the empty instance returns null instead of throwing.
                return null;
            }
        };
    }
}
