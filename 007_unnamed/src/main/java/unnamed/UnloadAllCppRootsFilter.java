/*
 * Predicate that accepts every object; passed when unloading C++ standard path roots.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

public final class UnloadAllCppRootsFilter implements UnaryPredicate {

    public boolean execute(Object obj) {
        return true;
    }

    public UnloadAllCppRootsFilter() {
    }
}
