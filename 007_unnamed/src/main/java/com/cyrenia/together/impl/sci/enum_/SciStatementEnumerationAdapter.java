/*
 * Supplies SciStatement enumerations: a stateless shared empty instance, an adapter that casts
 * elements of a java.util.Enumeration, and a single-value holder. Subclasses supply
 * hasMoreElements and nextSciStatement. nextElement and nextSciObject forward to nextSciStatement,
 * so any mix of these calls advances one shared position.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;

import java.util.Enumeration;

public abstract class SciStatementEnumerationAdapter
        implements SciStatementEnumeration {

    public static SciStatementEnumeration myEmptyInstance = new SciStatementEnumerationAdapter() {
        public boolean hasMoreElements() {
            return false;
        }

        // Called past the end, this returns null rather than throwing.
        public SciStatement nextSciStatement() {
            return null;
        }
    };

    public static SciStatementEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciStatementEnumeration getEnumerationAdapter(final Enumeration en) {
        return new SciStatementEnumerationAdapter() {
            public boolean hasMoreElements() {
                return en.hasMoreElements();
            }

            public SciStatement nextSciStatement() {
                // The cast happens per element, so a wrong-typed element throws ClassCastException
                // only when taken.
                return (SciStatement) en.nextElement();
            }
        };
    }

    public static SciStatementEnumeration getSingle(final SciStatement singleValue) {
        return new SciStatementEnumerationAdapter() {
            public SciStatement myValue = singleValue;

            public boolean hasMoreElements() {
                return myValue != null;
            }

            // The value comes out once; after that hasMoreElements is false and this returns null.
            public SciStatement nextSciStatement() {
                SciStatement retval = myValue;
                myValue = null;
                return retval;
            }
        };
    }

    public Object nextElement() {
        return nextSciStatement();
    }

    public SciObject nextSciObject() {
        return nextSciStatement();
    }

    public abstract boolean hasMoreElements();

    public abstract SciStatement nextSciStatement();
}
