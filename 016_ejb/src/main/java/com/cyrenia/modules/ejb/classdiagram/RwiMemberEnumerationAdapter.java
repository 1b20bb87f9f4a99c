/*
 * Presents a plain Enumeration as an RwiMemberEnumeration by casting each element to RwiMember.
 * All three next methods consume from the same cursor. An element that is not an RwiMember raises
 * ClassCastException on the call that reaches it.
 */
package com.cyrenia.modules.ejb.classdiagram;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;

import java.util.Enumeration;

/**
 * This class converts a {@link java.util.Enumeration} to
 *  interface "RwiMemberEnumeration"
 *
 */
public class RwiMemberEnumerationAdapter implements RwiMemberEnumeration
{
    private Enumeration myAdaptee;

    public RwiMemberEnumerationAdapter(Enumeration adaptee)
    {
        myAdaptee = adaptee;
    }

    public boolean hasMoreElements()
    {
        return myAdaptee.hasMoreElements();
    }

    public Object nextElement()
    {
        return nextRwiMember();
    }

    public RwiElement nextRwiElement()
    {
        return nextRwiMember();
    }

    public RwiMember nextRwiMember()
    {
        return (RwiMember)myAdaptee.nextElement();
    }
}
