/*
 * Supplies SciParameter enumerations: a shared empty instance, an adapter over a
 * java.util.Enumeration, and a one-shot single-value holder. Each is an anonymous subclass that
 * implements hasMoreElements and nextSciParameter. nextElement, nextSciElement, nextSciObject and
 * nextSciVariable all forward to nextSciParameter, so each of them consumes one parameter from the
 * same sequence.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

import java.util.Enumeration;

public abstract class SciParameterEnumerationAdapter
        implements SciParameterEnumeration {

    public static SciParameterEnumeration myEmptyInstance = new SciParameterEnumerationAdapter() {
        public boolean hasMoreElements() {
            return false;
        }

        // Returns null rather than throwing; the instance holds no state and is shared through
        // getEmpty.
        public SciParameter nextSciParameter() {
            return null;
        }
    };

    public static SciParameterEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciParameterEnumeration getEnumerationAdapter(final Enumeration en) {
        return new SciParameterEnumerationAdapter() {
            public boolean hasMoreElements() {
                return en.hasMoreElements();
            }

            public SciParameter nextSciParameter() {
                // Casting per element means a wrong-typed element throws ClassCastException only
                // when it is reached.
                return (SciParameter) en.nextElement();
            }
        };
    }

    public static SciParameterEnumeration getSingle(final SciParameter singleValue) {
        return new SciParameterEnumerationAdapter() {
            public SciParameter myValue = singleValue;

            public boolean hasMoreElements() {
                return myValue != null;
            }

            // Example: getSingle(p) reports true and returns p, then reports false and returns
            // null on every later call.
            public SciParameter nextSciParameter() {
                SciParameter retval = myValue;
                myValue = null;
                return retval;
            }
        };
    }

    public Object nextElement() {
        return nextSciParameter();
    }

    public SciElement nextSciElement() {
        return nextSciParameter();
    }

    public SciObject nextSciObject() {
        return nextSciParameter();
    }

    public abstract boolean hasMoreElements();

    public abstract SciParameter nextSciParameter();

    public SciVariable nextSciVariable() {
        return nextSciParameter();
    }
}
