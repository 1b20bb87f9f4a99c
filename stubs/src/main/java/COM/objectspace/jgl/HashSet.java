// Replaces COM.objectspace.jgl.HashSet (JGL collections library, served by no registry):
// a stand-in written from this project's callers, keeping its elements in a java.util.HashMap.
package COM.objectspace.jgl;

import java.util.Enumeration;

/**
 * A hash set of distinct objects, compared by equals().
 */
public class HashSet implements Set, Cloneable, java.io.Serializable {
    /** Each element mapped to itself, so the held instance can be returned. */
    java.util.HashMap table;

    public HashSet() {
        table = new java.util.HashMap();
    }

    /**
     * The comparator must be an EqualTo; a set that allows duplicates is not supported.
     */
    public HashSet(BinaryPredicate comparator, boolean allowDuplicates, int buckets, float loadFactor) {
        if (allowDuplicates)
            throw new IllegalArgumentException("HashSet with duplicates is not supported");
        table = new java.util.HashMap(buckets, loadFactor);
    }

    /** Adds object unless an equal one is held; returns null when added, else the held one. */
    public Object add(Object object) {
        if (table.containsKey(object))
            return table.get(object);
        table.put(object, object);
        return null;
    }

    /** Adds object, replacing an equal one; returns the one replaced, or null. */
    public Object put(Object object) {
        return table.put(object, object);
    }

    /** Returns the held object equal to object, or null. */
    public Object get(Object object) {
        return table.get(object);
    }

    /** Returns how many held objects equal object (0 or 1). */
    public int count(Object object) {
        return table.containsKey(object) ? 1 : 0;
    }

    public int remove(Object object) {
        if (!table.containsKey(object))
            return 0;
        table.remove(object);
        return 1;
    }

    public int size() {
        return table.size();
    }

    public boolean isEmpty() {
        return table.isEmpty();
    }

    public void clear() {
        table.clear();
    }

    /** Enumerates the elements as they are now. */
    public Enumeration elements() {
        return begin();
    }

    /** Returns an iterator over the elements as they are now; later changes are not seen. */
    public HashSetIterator begin() {
        return new HashSetIterator(table.keySet().toArray(), 0);
    }

    /** Returns a new set of the elements of this set that are not in other. */
    public HashSet difference(HashSet other) {
        HashSet result = new HashSet();
        for (java.util.Iterator it = table.keySet().iterator(); it.hasNext();) {
            Object element = it.next();
            if (!other.table.containsKey(element))
                result.table.put(element, element);
        }
        return result;
    }

    /** Returns a new set of the elements of this set that are in other too. */
    public HashSet intersection(HashSet other) {
        HashSet result = new HashSet();
        for (java.util.Iterator it = table.keySet().iterator(); it.hasNext();) {
            Object element = it.next();
            if (other.table.containsKey(element))
                result.table.put(element, element);
        }
        return result;
    }

    public Object clone() {
        HashSet copy = new HashSet();
        copy.table.putAll(table);
        return copy;
    }

    public boolean equals(Object object) {
        return object instanceof HashSet && table.keySet().equals(((HashSet) object).table.keySet());
    }

    public int hashCode() {
        return table.keySet().hashCode();
    }

    public String toString() {
        return "HashSet" + table.keySet();
    }
}
