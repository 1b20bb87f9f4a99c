/*
 * Computes the read-only "$ejbFinderMethod" flag that FinderMethodEdit tests. The flag comes from
 * the method name and the "$ejbRole" of the containing class, and decorated members are judged by
 * their delegate. Nothing is stored, so setting is refused and writing is reported as impossible.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.MemberDecorator;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class FinderMethodProperty extends RwiPropertyProviderAdapter {
    public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
        return false;
    }

    public String getProperty(RwiPropertyMap element)
    {
        RwiMember member = (RwiMember)element;
        if (member instanceof MemberDecorator) {
            // Recursion unwraps decorators until a plain member is reached, so the flag reflects
            // the wrapped method.
            return getProperty(((MemberDecorator)member).getDelegate());
        }
        RwiNode containingClass = member.getContainingNode();
        String role = ((RwiPropertyMap)containingClass).getProperty("$ejbRole");
        String methodName = ((RwiPropertyMap)member).getProperty("$name");

        boolean found = false;
        // Only entity beans, session beans and home interfaces qualify. In a home the prefix is
        // find and in a bean it is ejbFind, so findAll in a home and ejbFindAll in a bean give "",
        // while findAll in a bean gives null.
        if (methodName != null &&
            ("javax.ejb.EntityBean".equals(role) ||
            "javax.ejb.SessionBean".equals(role) ||
            "javax.ejb.EJBHome".equals(role))) {
            if ("javax.ejb.EJBHome".equals(role)) {
                found = methodName.startsWith("find");
            } else {
                found =  methodName.startsWith("ejbFind");
            }
        }

        return found ? "" : null;
    }

    public String getPropertyName() {
        return "$ejbFinderMethod";
    }

    public boolean isApplicable(RwiPropertyMap element) {
        return element instanceof RwiMember &&
            "Operation".equals(element.getProperty("$shapeType")) &&
            "java".equals(element.getProperty("$language"));
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        return false;
    }
}
