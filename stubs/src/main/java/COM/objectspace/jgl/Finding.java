// Replaces COM.objectspace.jgl.Finding (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

import java.util.Enumeration;

/**
 * Searches containers.
 */
public final class Finding {
    private Finding() {
    }

    /** Returns the first element that satisfies the predicate, or null when none does. */
    public static Object detect(Container container, UnaryPredicate predicate) {
        for (Enumeration e = container.elements(); e.hasMoreElements();) {
            Object element = e.nextElement();
            if (predicate.execute(element))
                return element;
        }
        return null;
    }
}
