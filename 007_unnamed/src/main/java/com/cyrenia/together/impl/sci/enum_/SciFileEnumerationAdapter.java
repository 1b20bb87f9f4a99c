/*
 * Adapts enumerations to SciFileEnumeration. Subclasses give hasMoreElements and nextSciFile, and
 * nextElement and nextSciObject forward to nextSciFile. The static factories yield a shared empty
 * enumeration, a casting wrapper over a java.util.Enumeration, and a single-file enumeration.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciFileEnumeration;

import java.util.Enumeration;

public abstract class SciFileEnumerationAdapter implements SciFileEnumeration {
    public static SciFileEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciFileEnumeration getEnumerationAdapter(final Enumeration enumeration) {
        return new SciFileEnumerationAdapter() {
            public boolean hasMoreElements() {
                return enumeration.hasMoreElements();
            }

            public SciFile nextSciFile() {
                // Each element is cast to SciFile, so any other type throws ClassCastException.
                return (SciFile) enumeration.nextElement();
            }

        };
    }

    public static SciFileEnumeration getSingle(final SciFile file) {
        return new SciFileEnumerationAdapter() {

            public boolean hasMoreElements() {
                return myValue != null;
            }

            public SciFile nextSciFile() {
                SciFile aclass = myValue;
                // The file is handed out once and then cleared, which ends the enumeration; later
                // calls return null.
                myValue = null;
                return aclass;
            }

            private SciFile myValue;

            {
                myValue = file;
            }
        };
    }

    public abstract boolean hasMoreElements();

    public Object nextElement() {
        return nextSciFile();
    }

    public abstract SciFile nextSciFile();

    public SciObject nextSciObject() {
        return nextSciFile();
    }

    public static SciFileEnumeration myEmptyInstance;

    static {
        myEmptyInstance = new SciFileEnumerationAdapter() {

            public boolean hasMoreElements() {
                return false;
            }

            public SciFile nextSciFile() {
                // The shared empty instance answers null here rather than throwing.
                return null;
            }
        };
    }
}
