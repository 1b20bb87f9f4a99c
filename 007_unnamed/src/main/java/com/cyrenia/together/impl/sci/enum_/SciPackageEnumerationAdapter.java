/*
 * Supplies SciPackage enumerations: a shared empty instance, an adapter over a
 * java.util.Enumeration, and a one-shot single-value holder, each an anonymous subclass.
 * nextElement and nextSciObject both forward to nextSciPackage, so they draw from the same
 * sequence.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;

import java.util.Enumeration;

public abstract class SciPackageEnumerationAdapter
        implements SciPackageEnumeration {

    public static SciPackageEnumeration myEmptyInstance = new SciPackageEnumerationAdapter() {
        public boolean hasMoreElements() {
            return false;
        }

        // Keeps no state, so this one object is shared; past the end it returns null rather than
        // throwing.
        public SciPackage nextSciPackage() {
            return null;
        }
    };

    public static SciPackageEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciPackageEnumeration getEnumerationAdapter(final Enumeration en) {
        return new SciPackageEnumerationAdapter() {
            public boolean hasMoreElements() {
                return en.hasMoreElements();
            }

            public SciPackage nextSciPackage() {
                // Casts each element as it is taken; a non-SciPackage element throws
                // ClassCastException at that call.
                return (SciPackage) en.nextElement();
            }
        };
    }

    public static SciPackageEnumeration getSingle(final SciPackage singleValue) {
        return new SciPackageEnumerationAdapter() {
            public SciPackage myValue = singleValue;

            public boolean hasMoreElements() {
                return myValue != null;
            }

            // Clearing myValue after the read makes the value come out exactly once; a null
            // singleValue yields nothing.
            public SciPackage nextSciPackage() {
                SciPackage retval = myValue;
                myValue = null;
                return retval;
            }
        };
    }

    public Object nextElement() {
        return nextSciPackage();
    }

    public SciObject nextSciObject() {
        return nextSciPackage();
    }

    public abstract boolean hasMoreElements();

    public abstract SciPackage nextSciPackage();
}
