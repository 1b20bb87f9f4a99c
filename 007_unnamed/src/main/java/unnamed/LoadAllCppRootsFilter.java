/*
 * Predicate that accepts every object; passed when loading C++ standard path roots.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

public final class LoadAllCppRootsFilter implements UnaryPredicate {

    public boolean execute(Object obj) {
        return true;
    }

    public LoadAllCppRootsFilter() {
    }
}
