/*
 * Supplies SciJavaImport enumerations in three forms built as anonymous subclasses: a shared empty
 * instance, an adapter over a plain java.util.Enumeration, and a single-value holder. Only
 * nextElement and nextSciObject widen the type here. Both forward to nextSciJavaImport, so each
 * call of either consumes one import.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciJavaImportEnumeration;

import java.util.Enumeration;

public abstract class SciJavaImportEnumerationAdapter
        implements SciJavaImportEnumeration {

    /**
     * Stateless, so getEmpty can return this same object on every call; past the end it returns
     * null.
     */
    public static SciJavaImportEnumeration myEmptyInstance = new SciJavaImportEnumerationAdapter() {
        public boolean hasMoreElements() {
            return false;
        }

        public SciJavaImport nextSciJavaImport() {
            return null;
        }
    };

    public static SciJavaImportEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciJavaImportEnumeration getEnumerationAdapter(final Enumeration en) {
        return new SciJavaImportEnumerationAdapter() {
            public boolean hasMoreElements() {
                return en.hasMoreElements();
            }

            public SciJavaImport nextSciJavaImport() {
                // Elements are cast one at a time as they are taken; a wrong-typed element throws
                // ClassCastException at that step.
                return (SciJavaImport) en.nextElement();
            }
        };
    }

    public static SciJavaImportEnumeration getSingle(final SciJavaImport singleValue) {
        return new SciJavaImportEnumerationAdapter() {
            public SciJavaImport myValue = singleValue;

            public boolean hasMoreElements() {
                return myValue != null;
            }

            // Returns singleValue once and null on every later call, after which hasMoreElements
            // reports false.
            public SciJavaImport nextSciJavaImport() {
                SciJavaImport retval = myValue;
                myValue = null;
                return retval;
            }
        };
    }

    public Object nextElement() {
        return nextSciJavaImport();
    }

    public SciObject nextSciObject() {
        return nextSciJavaImport();
    }

    public abstract boolean hasMoreElements();

    public abstract SciJavaImport nextSciJavaImport();
}
