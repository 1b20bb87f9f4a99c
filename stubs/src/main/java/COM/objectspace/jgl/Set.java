// Replaces COM.objectspace.jgl.Set (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * A container of distinct elements, looked up by equality.
 */
public interface Set extends Container {
    /** Returns the element equal to object, or null. */
    Object get(Object object);

    /** Removes the element equal to object and returns how many went (0 or 1). */
    int remove(Object object);
}
