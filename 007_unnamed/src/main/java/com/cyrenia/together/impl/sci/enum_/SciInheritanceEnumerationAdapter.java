/*
 * Supplies SciInheritance enumerations in three forms: a shared empty one, a wrapper over a
 * java.util.Enumeration, and a one-shot holder of one value. Each form supplies only
 * hasMoreElements and nextSciInheritance. The wider-typed next methods all delegate to
 * nextSciInheritance, so whichever one a caller uses advances the same position.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;

import java.util.Enumeration;

public abstract class SciInheritanceEnumerationAdapter
        implements SciInheritanceEnumeration {

    /**
     * Holds no state, so one object serves every caller; nextSciInheritance returns null rather
     * than throwing.
     */
    public static SciInheritanceEnumeration myEmptyInstance = new SciInheritanceEnumerationAdapter() {
        public boolean hasMoreElements() {
            return false;
        }

        public SciInheritance nextSciInheritance() {
            return null;
        }
    };

    public static SciInheritanceEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciInheritanceEnumeration getEnumerationAdapter(final Enumeration en) {
        return new SciInheritanceEnumerationAdapter() {
            public boolean hasMoreElements() {
                return en.hasMoreElements();
            }

            public SciInheritance nextSciInheritance() {
                // The cast fails with ClassCastException only when an element that is not a
                // SciInheritance is reached, not when the adapter is built.
                return (SciInheritance) en.nextElement();
            }
        };
    }

    public static SciInheritanceEnumeration getSingle(final SciInheritance singleValue) {
        return new SciInheritanceEnumerationAdapter() {
            public SciInheritance myValue = singleValue;

            public boolean hasMoreElements() {
                return myValue != null;
            }

            // Clearing myValue makes the holder one-shot: getSingle(x) yields x once, then
            // hasMoreElements is false and further calls return null. A null singleValue gives an
            // empty enumeration.
            public SciInheritance nextSciInheritance() {
                SciInheritance retval = myValue;
                myValue = null;
                return retval;
            }
        };
    }

    public Object nextElement() {
        return nextSciInheritance();
    }

    public SciElement nextSciElement() {
        return nextSciInheritance();
    }

    public SciObject nextSciObject() {
        return nextSciInheritance();
    }

    public SciReference nextSciReference() {
        return nextSciInheritance();
    }

    public abstract boolean hasMoreElements();

    public abstract SciInheritance nextSciInheritance();
}
