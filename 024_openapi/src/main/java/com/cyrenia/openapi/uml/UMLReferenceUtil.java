/*
 * Keeps one static reference-utility implementation, which each protected setImplementation call
 * replaces.
 */
package com.cyrenia.openapi.uml;

public abstract class UMLReferenceUtil extends UMLReferenceUtilIface {
    private static UMLReferenceUtilIface myImpl;

    protected static void setImplementation(UMLReferenceUtilIface impl) {
        myImpl = impl;
    }
}
