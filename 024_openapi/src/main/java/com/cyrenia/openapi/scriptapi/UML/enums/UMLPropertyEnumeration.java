/*
 * Adapts an Enumeration so each raw element passes through LegacyFactory.create before it is
 * returned.
 */
package com.cyrenia.openapi.scriptapi.UML.enums;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLProperty;

import java.util.Enumeration;

public class UMLPropertyEnumeration implements Enumeration
{
    /**
     * Protected so subclasses can read it; it stays null after the no-argument constructor.
     */
    protected Enumeration imp;

    /**
     * Leaves imp null, so hasMoreElements returns false and both fetch methods return null.
     */
    public UMLPropertyEnumeration() {
    }

    public UMLPropertyEnumeration(Enumeration e) {
        this.imp = e;
    }

    public UMLProperty getNextUMLProperty() {
        UMLProperty next = null;
        if (this.imp != null) {
            // A non-property factory result throws ClassCastException here.
            next = (UMLProperty)LegacyFactory.create(this.imp.nextElement());
        }

        return next;
    }

    public boolean hasMoreElements() {
        boolean hasMore = false;

        if (this.imp != null) {
            hasMore = this.imp.hasMoreElements();
        }

        return hasMore;
    }

    public Object nextElement() {
        Object next = null;

        if (this.imp != null) {
            next = LegacyFactory.create(this.imp.nextElement());
        }

        return next;
    }
}
