/*
 * Carries three values given to the constructor: the element being processed, an element found for
 * it, and the package being processed. The fields are public and writable, so a getter returns
 * whatever was last assigned, not only what the constructor set.
 */
package com.cyrenia.together.service.refSearcher;

public class RefSearcherEvent {
    public com.cyrenia.openapi.rwi.RwiElement element = null;
    public com.cyrenia.openapi.rwi.RwiElement foundElement = null;
    public com.cyrenia.openapi.rwi.RwiPackage pakkage = null;
    public RefSearcherEvent(com.cyrenia.openapi.rwi.RwiElement e, com.cyrenia.openapi.rwi.RwiElement f, com.cyrenia.openapi.rwi.RwiPackage p) {
        element = e;
        foundElement = f;
        pakkage = p;
    }
    public com.cyrenia.openapi.rwi.RwiElement getElement() {return element;}
    public com.cyrenia.openapi.rwi.RwiElement getFoundElement() {return foundElement;}
    public com.cyrenia.openapi.rwi.RwiPackage getProcessingPackage() {return pakkage;}
}
