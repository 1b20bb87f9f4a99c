// Replaces COM.objectspace.jgl.BinaryPredicate (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * A test of two objects; as an ordering, true means the first goes before the second.
 */
public interface BinaryPredicate {
    boolean execute(Object first, Object second);
}
