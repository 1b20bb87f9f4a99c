/*
 * Adapts enumerations to SciAttributeEnumeration. Subclasses supply only hasMoreElements and
 * nextSciAttribute. nextElement and the wider typed getters all return that same attribute, so one
 * call to any of them consumes exactly one element. The static factories give a shared empty
 * enumeration, a wrapper that casts each element of a java.util.Enumeration, and a one-shot
 * enumeration over a single attribute.
 */
package com.cyrenia.together.impl.sci.enum_;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;

import java.util.Enumeration;

public abstract class SciAttributeEnumerationAdapter implements SciAttributeEnumeration {
    public static SciAttributeEnumeration getEmpty() {
        return myEmptyInstance;
    }

    public static SciAttributeEnumeration getEnumerationAdapter(final Enumeration enumeration) {
        return new SciAttributeEnumerationAdapter() {
            public boolean hasMoreElements() {
                return enumeration.hasMoreElements();
            }

            public SciAttribute nextSciAttribute() {
                // An element that is not a SciAttribute makes this call throw ClassCastException.
                return (SciAttribute) enumeration.nextElement();
            }

        };
    }

    public static SciAttributeEnumeration getSingle(final SciAttribute attribute) {
        return new SciAttributeEnumerationAdapter() {

            public boolean hasMoreElements() {
                // Passing null to getSingle makes the enumeration empty from the start.
                return myValue != null;
            }

            public SciAttribute nextSciAttribute() {
                SciAttribute aclass = myValue;
                // Clearing the value ends the enumeration, and later calls return null.
                myValue = null;
                return aclass;
            }

            private SciAttribute myValue;

            {
                myValue = attribute;
            }
        };
    }

    public abstract boolean hasMoreElements();

    public Object nextElement() {
        return nextSciAttribute();
    }

    public abstract SciAttribute nextSciAttribute();

    public SciElement nextSciElement() {
        return nextSciAttribute();
    }

    public SciMember nextSciMember() {
        return nextSciAttribute();
    }

    public SciObject nextSciObject() {
        return nextSciAttribute();
    }

    public SciVariable nextSciVariable() {
        return nextSciAttribute();
    }

    /**
     * One instance, created by the static initializer and returned to every getEmpty caller. It
     * has no state.
     */
    public static SciAttributeEnumeration myEmptyInstance;

    static {
        myEmptyInstance = new SciAttributeEnumerationAdapter() {

            public boolean hasMoreElements() {
                return false;
            }

            public SciAttribute nextSciAttribute() {
                // Reading past the end returns null instead of throwing.
                return null;
            }
        };
    }
}
