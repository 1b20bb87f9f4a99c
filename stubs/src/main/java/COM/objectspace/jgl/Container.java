// Replaces COM.objectspace.jgl.Container (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

import java.util.Enumeration;

/**
 * A collection of objects that can be counted, enumerated, added to and cleared.
 */
public interface Container {
    /** Returns an enumeration of the elements. */
    Enumeration elements();

    /** Returns the number of elements. */
    int size();

    /** Returns true when there are no elements. */
    boolean isEmpty();

    /** Adds an element; returns null when it was added, else the element that kept it out. */
    Object add(Object object);

    /** Removes every element. */
    void clear();
}
