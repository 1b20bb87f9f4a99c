// Replaces COM.objectspace.jgl.EqualTo (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * True when two objects are equal by equals(); null equals only null.
 */
public class EqualTo implements BinaryPredicate {
    public boolean execute(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
