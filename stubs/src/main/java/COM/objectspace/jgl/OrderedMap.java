// Replaces COM.objectspace.jgl.OrderedMap (JGL collections library, served by no registry):
// a stand-in written from this project's callers, keeping its entries in a java.util.TreeMap.
package COM.objectspace.jgl;

import java.util.Comparator;

/**
 * A map whose keys are kept in order: Comparable keys (such as names) in their natural order,
 * others by hash code.
 */
public class OrderedMap {
    /** Natural order for two Comparable objects of one class, else order of hash codes. */
    static final Comparator DEFAULT_ORDER = new Comparator() {
        public int compare(Object first, Object second) {
            if (first instanceof Comparable && second != null && first.getClass() == second.getClass())
                return ((Comparable) first).compareTo(second);
            int firstHash = first == null ? 0 : first.hashCode();
            int secondHash = second == null ? 0 : second.hashCode();
            return firstHash < secondHash ? -1 : firstHash > secondHash ? 1 : 0;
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
