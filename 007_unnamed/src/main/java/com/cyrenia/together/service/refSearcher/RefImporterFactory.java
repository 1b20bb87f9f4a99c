/*
 * Pairs an abstract factory for RefImporter with one static instance that is set at most once.
 * setInstance throws RuntimeException when an instance is already stored, and getInstance returns
 * null until a first set. An importer is built for either one element or a Vector of elements,
 * together with a diagram and a two-level String array filter.
 */
package com.cyrenia.together.service.refSearcher;

public abstract class RefImporterFactory {

    public abstract RefImporter createRefImporter(com.cyrenia.openapi.rwi.RwiElement element, com.cyrenia.openapi.rwi.RwiDiagram diagram, String[][] filter);
    public abstract RefImporter createRefImporter(java.util.Vector elements, com.cyrenia.openapi.rwi.RwiDiagram diagram, String[][] filter);
    public static RefImporterFactory getInstance() {
        return myInstance;
    }

    /**
     * A first call with null leaves the slot empty, so a later call still succeeds; any call after
     * a non-null set throws, even one passing null.
     */
    public static void setInstance(RefImporterFactory instance) {
        if(myInstance != null) {
            throw new RuntimeException();
        }
        myInstance = instance;
    }
    public static RefImporterFactory myInstance = null;
}
