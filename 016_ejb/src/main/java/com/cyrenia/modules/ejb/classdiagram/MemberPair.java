/*
 * Pairs a bean member with its exposed member as a value object, so pairs can serve as keys or set
 * entries whose equality depends on both members.
 */
package com.cyrenia.modules.ejb.classdiagram;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.util.Comparing;

/**
 *  Holds a given bean RWI method member together with its exposure RWI
 *  method member
 *
 */

public class MemberPair
{
    private RwiMember myBeanMember;
    private RwiMember myExposedMember;

    public MemberPair(RwiMember beanMember, RwiMember exposedMember)
    {
        myBeanMember = beanMember;
        myExposedMember = exposedMember;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof MemberPair))
        {
            return false;
        }

        if (obj == this)
        {
            return true;
        }

        // Order matters: two pairs are equal only when their bean members match and their exposed
        // members match.
        return Comparing.equal(getBeanMember(), ((MemberPair)obj).getBeanMember()) &&
                Comparing.equal(getExposedMember(), ((MemberPair)obj).getExposedMember());
    }

    public RwiMember getBeanMember()
    {
        return myBeanMember;
    }

    public RwiMember getExposedMember()
    {
        return myExposedMember;
    }

    public int hashCode()
    {
        // Null members hash as 0. XOR gives (a, b) and (b, a) the same hash, but equals still
        // tells them apart.
        return (getBeanMember() == null ? 0 : getBeanMember().hashCode()) ^
                (getExposedMember() == null ? 0 : getExposedMember().hashCode());
    }
}
