/*
 * Adapts enumerations to SciClassEnumeration. nextSciClass is the one abstract getter, and
 * nextElement, nextSciElement and nextSciObject all forward to it, so each call consumes one
 * class. The factories provide a shared empty instance, a casting wrapper over a
 * java.util.Enumeration, and a one-element enumeration.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;

import java.util.Enumeration;

public abstract class SciClassEnumerationAdapter implements SciClassEnumeration {
    public static SciClassEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciClassEnumeration getEnumerationAdapter(final Enumeration enumeration) {
        return new SciClassEnumerationAdapter() {
            public boolean hasMoreElements() {
                return enumeration.hasMoreElements();
            }

            public SciClass nextSciClass() {
                // The raw element is cast, so an element that is not a SciClass fails here.
                return (SciClass) enumeration.nextElement();
            }

        };
    }

    public static SciClassEnumeration getSingle(final SciClass aclass) {
        return new SciClassEnumerationAdapter() {

            public boolean hasMoreElements() {
                // The enumeration reports more only while the stored value is non-null, so
                // getSingle(null) yields no elements.
                return myValue != null;
            }

            public SciClass nextSciClass() {
                SciClass aclass = myValue;
                // The value is handed out once and then cleared, and later calls return null.
                myValue = null;
                return aclass;
            }

            private SciClass myValue;

            {
                myValue = aclass;
            }
        };
    }

    public abstract boolean hasMoreElements();

    public Object nextElement() {
        return nextSciClass();
    }

    public abstract SciClass nextSciClass();

    public SciElement nextSciElement() {
        return nextSciClass();
    }

    public SciObject nextSciObject() {
        return nextSciClass();
    }

    public static SciClassEnumeration myEmptyInstance;

    static {
        myEmptyInstance = new SciClassEnumerationAdapter() {

            public boolean hasMoreElements() {
                return false;
            }

            public SciClass nextSciClass() {
                // Calling this on the shared empty instance returns null rather than throwing
                // NoSuchElementException.
                return null;
            }
        };
    }
}
