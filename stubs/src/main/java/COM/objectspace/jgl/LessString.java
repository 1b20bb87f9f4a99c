// Replaces COM.objectspace.jgl.LessString (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * Orders objects by their toString() text, ascending.
 */
public class LessString implements BinaryPredicate {
    public boolean execute(Object first, Object second) {
        return first.toString().compareTo(second.toString()) < 0;
    }
}
