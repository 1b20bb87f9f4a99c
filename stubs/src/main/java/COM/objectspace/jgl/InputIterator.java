// Replaces COM.objectspace.jgl.InputIterator (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

import java.util.Enumeration;

/**
 * A position in a container that reads the element there and moves forward. As an Enumeration
 * it yields the element at the position and then advances.
 */
public interface InputIterator extends Enumeration, Cloneable {
    /** True when the position is past the last element. */
    boolean atEnd();

    /** Returns the element at the position. */
    Object get();

    /** Moves to the next position. */
    void advance();

    /** Returns a copy at the same position. */
    Object clone();
}
