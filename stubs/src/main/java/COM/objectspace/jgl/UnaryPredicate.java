// Replaces COM.objectspace.jgl.UnaryPredicate (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * A test of one object.
 */
public interface UnaryPredicate {
    boolean execute(Object object);
}
