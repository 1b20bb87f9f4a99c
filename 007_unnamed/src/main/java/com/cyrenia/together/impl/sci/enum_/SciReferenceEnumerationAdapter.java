/*
 * Supplies SciReference enumerations in three forms: a shared empty instance, an adapter over a
 * java.util.Enumeration, and a holder for one value. Each is an anonymous subclass. nextElement
 * and nextSciObject forward to nextSciReference, so all three step through one sequence.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.enum_.SciReferenceEnumeration;

import java.util.Enumeration;

public abstract class SciReferenceEnumerationAdapter
        implements SciReferenceEnumeration {

    public static SciReferenceEnumeration myEmptyInstance = new SciReferenceEnumerationAdapter() {
        public boolean hasMoreElements() {
            return false;
        }

        // Shared by every getEmpty caller since it keeps no state; returns null when asked for an
        // element.
        public SciReference nextSciReference() {
            return null;
        }
    };

    public static SciReferenceEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciReferenceEnumeration getEnumerationAdapter(final Enumeration en) {
        return new SciReferenceEnumerationAdapter() {
            public boolean hasMoreElements() {
                return en.hasMoreElements();
            }

            public SciReference nextSciReference() {
                // A non-SciReference element throws ClassCastException at the call that reaches
                // it.
                return (SciReference) en.nextElement();
            }
        };
    }

    public static SciReferenceEnumeration getSingle(final SciReference singleValue) {
        return new SciReferenceEnumerationAdapter() {
            public SciReference myValue = singleValue;

            public boolean hasMoreElements() {
                return myValue != null;
            }

            // Reading then clearing myValue ends the enumeration after one value; a null
            // singleValue starts it empty.
            public SciReference nextSciReference() {
                SciReference retval = myValue;
                myValue = null;
                return retval;
            }
        };
    }

    public Object nextElement() {
        return nextSciReference();
    }

    public SciObject nextSciObject() {
        return nextSciReference();
    }

    public abstract boolean hasMoreElements();

    public abstract SciReference nextSciReference();
}
