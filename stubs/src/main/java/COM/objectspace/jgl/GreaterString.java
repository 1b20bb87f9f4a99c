// Replaces COM.objectspace.jgl.GreaterString (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * Orders objects by their toString() text, descending.
 */
public class GreaterString implements BinaryPredicate {
    public boolean execute(Object first, Object second) {
        return first.toString().compareTo(second.toString()) > 0;
    }
}
