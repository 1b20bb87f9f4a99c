/*
 * Selects the attributes that act as foreign keys for one relationship. The filter stores the
 * unique name of a link and, for each member passed in, returns that member when it is an ER
 * attribute whose "foreignLink" property names the same link. Any other argument maps to null.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryOperation;

public class ForeignKeyFilter implements UnaryOperation {

    private String myLinkRef;

    public ForeignKeyFilter(RwiLink link) {
        myLinkRef = ((RwiElement)link).getUniqueName();
    }

    public Object execute(Object arg) {
        Object result = null;
        if (arg instanceof RwiMember) {
            RwiMember member = (RwiMember)arg;
            String linkRef = ((RwiPropertyMap)member).getProperty("foreignLink");
            if ("erAttribute".equals(((RwiPropertyMap)member).getProperty("$shapeType")) && linkRef != null && myLinkRef.equals(linkRef)) {
                result = member;
            }
        }
        return result;
    }

}
