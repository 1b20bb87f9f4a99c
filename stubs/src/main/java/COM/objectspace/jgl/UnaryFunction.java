// Replaces COM.objectspace.jgl.UnaryFunction (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * A function of one object.
 */
public interface UnaryFunction {
    Object execute(Object object);
}
