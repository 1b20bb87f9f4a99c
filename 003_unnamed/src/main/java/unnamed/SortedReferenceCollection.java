package unnamed;

import java.util.Enumeration;

/**
 * Both enumerations yield referenced elements, not the reference objects themselves.
 */
public interface SortedReferenceCollection extends ReferenceCollection {

    /**
     * Returns an enumeration of all references of all kinds.
     * @return An enumeration of all references
     */
    Enumeration allReferences();

    /**
     * Returns an enumeration of all references of all kinds, sorted in alphabetical order
     * and grouped by shape. The shapes will be in alphabetical order, and only
     * shapes which have references will be included. The elements of each shape will be in
     * alphabetical order.
     * @return An enumeration of all references alphabetized by shape, then by name
     */
    Enumeration allReferencesSorted();
}
