/*
 * Computes the read-only "$ejbCreatorMethod" flag for Java operations from the method name and the
 * markers on the containing class. The value is never stored, so setting is refused and writing is
 * reported as impossible.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class CreatorMethodProperty extends RwiPropertyProviderAdapter {
    public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
        return false;
    }


    public String getProperty(RwiPropertyMap element) {
        RwiMember member = (RwiMember)element;
        RwiNode containingClass = member.getContainingNode();
        String methodName = ((RwiPropertyMap)member).getProperty("$name");

        boolean found = false;
        // "$ejbBean" takes precedence over "$ejbHome": in a bean, ejbCreate and ejbPostCreate
        // count as creators, and in a home only create does. Any other class, or a method without
        // a name, leaves found false.
        if (((RwiPropertyMap)containingClass).hasProperty("$ejbBean") ||
            ((RwiPropertyMap)containingClass).hasProperty("$ejbHome")) {
            if (methodName != null) {
                if (((RwiPropertyMap)containingClass).hasProperty("$ejbBean")) {
                    found = methodName.equals("ejbCreate") ||
                            methodName.equals("ejbPostCreate");
                } else if (((RwiPropertyMap)containingClass).hasProperty("$ejbHome")) {
                    found = methodName.equals("create");
                }
            }
        }

        // Presence is encoded as an empty string and absence as null, so a bean's ejbPostCreate
        // yields "" and its ejbRemove yields null.
        return found ? "" : null;
    }

    public String getPropertyName() {
        return "$ejbCreatorMethod";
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
