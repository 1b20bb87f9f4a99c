package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Contract for writers that walk one model element and fill the given reference collection.
 */
public interface ElementWriter {
    public abstract void write(RwiElement node, ReferenceCollection doc);

}
