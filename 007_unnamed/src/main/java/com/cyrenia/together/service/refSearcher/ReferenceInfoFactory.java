/*
 * An abstract factory for ReferenceInfo; its single static instance can be set once, and a second
 * set throws RuntimeException.
 */
package com.cyrenia.together.service.refSearcher;

public abstract class ReferenceInfoFactory {

    public abstract ReferenceInfo createReferenceInfo();
    public static ReferenceInfoFactory getInstance() {
        return myInstance;
    }

    public static void setInstance(ReferenceInfoFactory instance) {
        if(myInstance != null) {
            throw new RuntimeException();
        }
        myInstance = instance;
    }
    public static ReferenceInfoFactory myInstance = null;
}
