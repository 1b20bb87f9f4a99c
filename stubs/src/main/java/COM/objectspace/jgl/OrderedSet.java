// Replaces COM.objectspace.jgl.OrderedSet (JGL collections library, served by no registry):
// a stand-in written from this project's callers, keeping its elements in a java.util.TreeMap.
package COM.objectspace.jgl;

import java.util.Collections;
import java.util.Enumeration;

/**
 * A set of distinct objects kept in order: Comparable objects (such as names) in their natural
 * order, others by hash code.
 */
public class OrderedSet implements Set {
    java.util.TreeMap tree = new java.util.TreeMap(OrderedMap.DEFAULT_ORDER);

    public OrderedSet() {
    }

    /** Adds object unless an equal one is held; returns null when added, else the held one. */
    public Object add(Object object) {
        if (tree.containsKey(object))
            return tree.get(object);
        tree.put(object, object);
        return null;
    }

    public Object get(Object object) {
        return tree.get(object);
    }

    public int remove(Object object) {
        if (!tree.containsKey(object))
            return 0;
        tree.remove(object);
        return 1;
    }

    public int size() {
        return tree.size();
    }

    public boolean isEmpty() {
        return tree.isEmpty();
    }

    public void clear() {
        tree.clear();
    }

    /** Enumerates the elements in order. */
    public Enumeration elements() {
        return Collections.enumeration(new java.util.ArrayList(tree.keySet()));
    }

    public String toString() {
        return "OrderedSet" + tree.keySet();
    }
}
