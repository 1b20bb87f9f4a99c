/*
 * Predicate that accepts every object; used to check for C++ standard path roots.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

public final class AcceptAllRootsFilter implements UnaryPredicate {

    public AcceptAllRootsFilter() {
    }

    public boolean execute(Object obj) {
        return true;
    }
}
