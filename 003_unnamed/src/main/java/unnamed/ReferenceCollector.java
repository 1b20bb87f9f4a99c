package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Contract for the first pass: writers that walk one model element and fill the given reference
 * collection.
 */
public interface ReferenceCollector {
    public abstract void write(RwiElement node, ReferenceCollection doc);

}
