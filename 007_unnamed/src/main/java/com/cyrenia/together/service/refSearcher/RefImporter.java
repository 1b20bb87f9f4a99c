/*
 * Performs one import of referenced elements, as set up by its factory.
 */
package com.cyrenia.together.service.refSearcher;

public interface RefImporter {
    public void importReferenced();
}
