/*
 * A stateless singleton filter. It passes a member through when the member is an ER attribute that
 * carries an "rdbPrimaryKey" property, and maps everything else, including non-members, to null.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryOperation;

public class PrimaryKeyFilter implements UnaryOperation {
    /**
     * One shared instance is enough because the filter keeps no state, and the private constructor
     * forces callers to use getInstance.
     */
    private static PrimaryKeyFilter myInstance = new PrimaryKeyFilter();

    private PrimaryKeyFilter() {
    }

    public Object execute(Object arg) {
        Object result = null;
        if (arg instanceof RwiMember) {
            RwiMember member = (RwiMember)arg;
            if ("erAttribute".equals(((RwiPropertyMap)member).getProperty("$shapeType")) && ((RwiPropertyMap)member).hasProperty("rdbPrimaryKey")) {
                result = member;
            }
        }
        return result;
    }

    public static PrimaryKeyFilter getInstance() { return myInstance; }
}
