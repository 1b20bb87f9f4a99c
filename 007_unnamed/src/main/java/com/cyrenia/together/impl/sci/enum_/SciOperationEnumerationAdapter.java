/*
 * Supplies SciOperation enumerations: a stateless shared empty one, an adapter that casts each
 * element of a java.util.Enumeration, and a one-shot holder for a single value. Subclasses
 * implement only hasMoreElements and nextSciOperation. The base class returns that same operation
 * through nextElement, nextSciElement, nextSciFunction, nextSciMember and nextSciObject, so one
 * enumeration can serve callers expecting any of those types.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.util.Enumeration;

public abstract class SciOperationEnumerationAdapter
        implements SciOperationEnumeration {

    public static SciOperationEnumeration myEmptyInstance = new SciOperationEnumerationAdapter() {
        public boolean hasMoreElements() {
            return false;
        }

        public SciOperation nextSciOperation() {
            return null;
        }
    };

    public static SciOperationEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciOperationEnumeration getEnumerationAdapter(final Enumeration en) {
        return new SciOperationEnumerationAdapter() {
            public boolean hasMoreElements() {
                return en.hasMoreElements();
            }

            public SciOperation nextSciOperation() {
                // A wrong-typed element throws ClassCastException only when reached, not when the
                // adapter is built.
                return (SciOperation) en.nextElement();
            }
        };
    }

    public static SciOperationEnumeration getSingle(final SciOperation singleValue) {
        return new SciOperationEnumerationAdapter() {
            public SciOperation myValue = singleValue;

            public boolean hasMoreElements() {
                return myValue != null;
            }

            // Yields singleValue once, then null; hasMoreElements follows myValue, so a null
            // singleValue gives no elements.
            public SciOperation nextSciOperation() {
                SciOperation retval = myValue;
                myValue = null;
                return retval;
            }
        };
    }

    public Object nextElement() {
        return nextSciOperation();
    }

    public SciElement nextSciElement() {
        return nextSciOperation();
    }

    /**
     * Every typed accessor consumes an element, so calling nextSciFunction and then nextSciMember
     * returns two different operations, not one operation viewed twice.
     */
    public SciFunction nextSciFunction() {
        return nextSciOperation();
    }

    public SciMember nextSciMember() {
        return nextSciOperation();
    }

    public SciObject nextSciObject() {
        return nextSciOperation();
    }

    public abstract boolean hasMoreElements();

    public abstract SciOperation nextSciOperation();
}
