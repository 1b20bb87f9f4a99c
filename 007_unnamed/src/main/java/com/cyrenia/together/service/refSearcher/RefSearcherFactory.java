/*
 * An abstract factory for RefSearcher with one static instance; setInstance throws
 * RuntimeException when an instance is already stored, and getInstance returns null before the
 * first set.
 */
package com.cyrenia.together.service.refSearcher;

public abstract class RefSearcherFactory {
    public abstract RefSearcher createRefSearcher(java.util.Vector elements, com.cyrenia.openapi.rwi.RwiPackage root, ReferenceInfo referenceInfo);
    public static RefSearcherFactory getInstance() {
        return myInstance;
    }

    public static void setInstance(RefSearcherFactory instance) {
        if(myInstance != null) {
            throw new RuntimeException();
        }
        myInstance = instance;
    }
    public static RefSearcherFactory myInstance = null;
}
