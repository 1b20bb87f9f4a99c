// Replaces COM.objectspace.jgl.Sequence (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * A container whose elements are kept in order and reached by index.
 */
public interface Sequence extends Container {
    /** Returns the element at index. */
    Object at(int index);

    /** Replaces the element at index. */
    void put(int index, Object object);

    /** Removes every element equal to object and returns how many went. */
    int remove(Object object);
}
