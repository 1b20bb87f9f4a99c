/*
 * Supplies SciMember enumerations: a shared empty one, an adapter over a java.util.Enumeration,
 * and a one-shot single-value holder. Each is an anonymous subclass that fills in hasMoreElements
 * and nextSciMember. The generic nextElement, nextSciElement and nextSciObject forward to
 * nextSciMember, so they share its position.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;

import java.util.Enumeration;

public abstract class SciMemberEnumerationAdapter
        implements SciMemberEnumeration {

    public static SciMemberEnumeration myEmptyInstance = new SciMemberEnumerationAdapter() {
        public boolean hasMoreElements() {
            return false;
        }

        public SciMember nextSciMember() {
            return null;
        }
    };

    public static SciMemberEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciMemberEnumeration getEnumerationAdapter(final Enumeration en) {
        return new SciMemberEnumerationAdapter() {
            public boolean hasMoreElements() {
                return en.hasMoreElements();
            }

            public SciMember nextSciMember() {
                // Casting per element means a non-SciMember element fails with ClassCastException
                // only when reached.
                return (SciMember) en.nextElement();
            }
        };
    }

    public static SciMemberEnumeration getSingle(final SciMember singleValue) {
        return new SciMemberEnumerationAdapter() {
            public SciMember myValue = singleValue;

            public boolean hasMoreElements() {
                return myValue != null;
            }

            // Example: getSingle(m) answers true, then m, then false and null; getSingle(null) is
            // empty at once.
            public SciMember nextSciMember() {
                SciMember retval = myValue;
                myValue = null;
                return retval;
            }
        };
    }

    public Object nextElement() {
        return nextSciMember();
    }

    public SciElement nextSciElement() {
        return nextSciMember();
    }

    public SciObject nextSciObject() {
        // The explicit cast throws ClassCastException if the member returned is not a SciObject; a
        // null result passes through.
        return (SciObject) nextSciMember();
    }

    public abstract boolean hasMoreElements();

    public abstract SciMember nextSciMember();
}
