/*
 * Callbacks for a found element and for the start of processing each element and package.
 */
package com.cyrenia.together.service.refSearcher;

public interface RefSearcherListener {
    public void elementFound(RefSearcherEvent ex);
    public void elementProcessingStarted(RefSearcherEvent ex);
    public void packageProcessingStarted(RefSearcherEvent ex);
}
