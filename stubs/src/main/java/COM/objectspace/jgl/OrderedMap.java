// Replaces COM.objectspace.jgl.OrderedMap (JGL collections library, served by no registry):
// a stand-in written from this project's callers, keeping its entries in a java.util.TreeMap.
package COM.objectspace.jgl;

import java.util.Comparator;

/**
 * A map whose keys are kept in order: Comparable keys (such as names) in their natural order,
 * others by hash code.
 */
public class OrderedMap {
    /** Natural order for two Comparable objects of one class, else order of hash codes; null first. */
    static final Comparator DEFAULT_ORDER = new Comparator() {
        public int compare(Object first, Object second) {
            if (first == null || second == null)
                return first == second ? 0 : first == null ? -1 : 1;
            if (first instanceof Comparable && first.getClass() == second.getClass())
                return ((Comparable) first).compareTo(second);
            int firstHash = first.hashCode();
            int secondHash = second.hashCode();
            if (firstHash != secondHash)
                return firstHash < secondHash ? -1 : 1;
            if (first.equals(second))
                return 0;
            // Unequal objects with one hash code are told apart by class name and identity.
            int byClass = first.getClass().getName().compareTo(second.getClass().getName());
            if (byClass != 0)
                return byClass;
            return System.identityHashCode(first) < System.identityHashCode(second) ? -1 : 1;
        }
    };

    java.util.TreeMap tree = new java.util.TreeMap(DEFAULT_ORDER);

    public OrderedMap() {
    }

    /** Returns the value under key, or null. */
    public Object get(Object key) {
        return tree.get(key);
    }

    /** Sets the value under key and returns the value it replaced, or null. */
    public Object put(Object key, Object value) {
        return tree.put(key, value);
    }

    public String toString() {
        return "OrderedMap" + tree;
    }
}
