package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

/**
 * Unary predicate, which always agrees to load a package
 * path entry.
 */
final class AcceptAllPredicate extends Object implements UnaryPredicate {
    /**
     * Used for C++ standard paths, where every entry becomes a root.
     */
    public boolean execute(Object unused) {
        return true;
    }
}
