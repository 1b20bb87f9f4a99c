/*
 * Presents a plain Enumeration as an RwiPropertyEnumeration. Both next methods share one cursor
 * and cast the element to RwiProperty, throwing ClassCastException for anything else.
 */
package com.cyrenia.modules.ejb.classdiagram;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Enumeration;

class RwiPropertyEnumerationAdapter implements RwiPropertyEnumeration
{
    private Enumeration myAdaptee;

    RwiPropertyEnumerationAdapter(Enumeration adaptee)
    {
        myAdaptee = adaptee;
    }

    public boolean hasMoreElements()
    {
        return myAdaptee.hasMoreElements();
    }

    public Object nextElement()
    {
        return nextRwiProperty();
    }

    public RwiProperty nextRwiProperty()
    {
        return (RwiProperty)myAdaptee.nextElement();
    }
}
