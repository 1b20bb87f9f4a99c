package unnamed;

import com.cyrenia.openapi.rwi.RwiNodeReference;

import java.util.Vector;

/**
 * Container for a set of node references. The references may be
 * grouped by shape. The shape types are not fixed.
 */
public interface NodeReferenceCollection extends SortedReferenceCollection {

    /**
     * Adds a reference.
     */
    void addReference(RwiNodeReference reference);

    /**
     * Returns true if the collection has references.
     */
    boolean hasReferences();

    /**
     * Returns a vector of all references of the specified shape in this collection.
     * @param shape The shape type
     * @return A vector of references of the indicated shape, or null if there are no
     * references with that shape
     */
    Vector referencesOfShape(String shape);

    /**
     * Returns a list of shape types for the references in this collection.
     * @return A sorted vector of shape types
     */
    Vector shapeTypes();
}
