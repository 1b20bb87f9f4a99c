/*
 * Adapts enumerations to SciExpressionEnumeration. nextSciExpression is the only abstract getter,
 * and nextElement and nextSciObject both forward to it, so either call consumes one expression.
 * The factories return a shared empty instance, a wrapper that casts each element of a
 * java.util.Enumeration, or a one-shot enumeration over a single expression.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;

import java.util.Enumeration;

public abstract class SciExpressionEnumerationAdapter implements SciExpressionEnumeration {
    public static SciExpressionEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciExpressionEnumeration getEnumerationAdapter(final Enumeration enumeration) {
        return new SciExpressionEnumerationAdapter() {
            public boolean hasMoreElements() {
                return enumeration.hasMoreElements();
            }

            public SciExpression nextSciExpression() {
                // An element that is not a SciExpression makes this call throw ClassCastException.
                return (SciExpression) enumeration.nextElement();
            }

        };
    }

    public static SciExpressionEnumeration getSingle(final SciExpression expression) {
        return new SciExpressionEnumerationAdapter() {

            public boolean hasMoreElements() {
                // A null expression passed to getSingle gives an enumeration with no elements.
                return myValue != null;
            }

            public SciExpression nextSciExpression() {
                SciExpression aclass = myValue;
                // The stored expression is returned once and then cleared, and further calls
                // return null.
                myValue = null;
                return aclass;
            }

            private SciExpression myValue;

            {
                myValue = expression;
            }
        };
    }

    public abstract boolean hasMoreElements();

    public Object nextElement() {
        return nextSciExpression();
    }

    public abstract SciExpression nextSciExpression();

    public SciObject nextSciObject() {
        return nextSciExpression();
    }

    /**
     * A single shared instance, filled in by the static initializer and returned by getEmpty.
     */
    public static SciExpressionEnumeration myEmptyInstance;

    static {
        myEmptyInstance = new SciExpressionEnumerationAdapter() {

            public boolean hasMoreElements() {
                return false;
            }

            public SciExpression nextSciExpression() {
                // Reading past the end returns null rather than throwing.
                return null;
            }
        };
    }
}
