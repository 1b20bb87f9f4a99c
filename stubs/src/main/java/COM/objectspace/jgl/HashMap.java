// Replaces COM.objectspace.jgl.HashMap (JGL collections library, served by no registry):
// a stand-in written from this project's callers, keeping its entries in a java.util.HashMap.
package COM.objectspace.jgl;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * A hash table from keys to values, keys compared by equals(). When made to allow duplicates one
 * key may hold several values, kept in the order they were added.
 */
public class HashMap extends Dictionary implements Cloneable, java.io.Serializable {
    /** key to value, or key to a Vector of values when duplicates are allowed. */
    java.util.HashMap table;
    boolean allowDuplicates;
    int count = 0;

    public HashMap() {
        table = new java.util.HashMap();
    }

    /**
     * The comparator must be an EqualTo: keys are compared by equals().
     */
    public HashMap(BinaryPredicate comparator, boolean allowDuplicates, int buckets, float loadFactor) {
        table = new java.util.HashMap(buckets, loadFactor);
        this.allowDuplicates = allowDuplicates;
    }

    /** Returns the value under key (the first one when several), or null. */
    public Object get(Object key) {
        Object found = table.get(key);
        if (allowDuplicates && found != null)
            return ((Vector) found).firstElement();
        return found;
    }

    /**
     * Sets the value under key, replacing the existing one (the first one when several), and
     * returns the value replaced, or null when the key was new.
     */
    public Object put(Object key, Object value) {
        if (allowDuplicates) {
            Vector values = (Vector) table.get(key);
            if (values == null) {
                add(key, value);
                return null;
            }
            Object old = values.firstElement();
            values.setElementAt(value, 0);
            return old;
        }
        boolean present = table.containsKey(key);
        Object old = table.put(key, value);
        if (!present)
            count++;
        return old;
    }

    /**
     * Adds the value under key unless duplicates are not allowed and the key is taken; returns
     * null when added, else the value already held, which stays.
     */
    public Object add(Object key, Object value) {
        if (allowDuplicates) {
            Vector values = (Vector) table.get(key);
            if (values == null) {
                values = new Vector(1);
                table.put(key, values);
            }
            values.addElement(value);
            count++;
            return null;
        }
        if (table.containsKey(key))
            return table.get(key);
        table.put(key, value);
        count++;
        return null;
    }

    /** Removes every value under key and returns the (first) value removed, or null. */
    public Object remove(Object key) {
        if (!table.containsKey(key))
            return null;
        Object removed = table.remove(key);
        if (allowDuplicates) {
            count -= ((Vector) removed).size();
            return ((Vector) removed).firstElement();
        }
        count--;
        return removed;
    }

    public int size() {
        return count;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public void clear() {
        table.clear();
        count = 0;
    }

    /** Fills the two arrays with the entries, values of one key next to each other. */
    void entries(Object[] keys, Object[] values) {
        int i = 0;
        for (Iterator it = table.entrySet().iterator(); it.hasNext();) {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            if (allowDuplicates) {
                Vector held = (Vector) entry.getValue();
                for (int j = 0; j < held.size(); j++) {
                    keys[i] = entry.getKey();
                    values[i++] = held.elementAt(j);
                }
            } else {
                keys[i] = entry.getKey();
                values[i++] = entry.getValue();
            }
        }
    }

    /** Returns an iterator over the entries as they are now; changes made later are not seen. */
    public HashMapIterator begin() {
        Object[] keys = new Object[count];
        Object[] values = new Object[count];
        entries(keys, values);
        return new HashMapIterator(keys, values, 0);
    }

    /**
     * Returns an iterator over the entries under key, or one at its end when the key is absent.
     */
    public HashMapIterator find(Object key) {
        if (!table.containsKey(key))
            return new HashMapIterator(new Object[0], new Object[0], 0);
        Object found = table.get(key);
        Object[] values = allowDuplicates ? ((Vector) found).toArray() : new Object[] {found};
        Object[] keys = new Object[values.length];
        java.util.Arrays.fill(keys, key);
        return new HashMapIterator(keys, values, 0);
    }

    /** Enumerates the values. */
    public Enumeration elements() {
        Object[] keys = new Object[count];
        Object[] values = new Object[count];
        entries(keys, values);
        return new HashMapIterator(keys, values, 0);
    }

    /** Enumerates the keys, each key once per value it holds. */
    public Enumeration keys() {
        Object[] keys = new Object[count];
        Object[] values = new Object[count];
        entries(keys, values);
        return new HashMapIterator(values, keys, 0);
    }

    public Object clone() {
        HashMap copy = new HashMap();
        copy.allowDuplicates = allowDuplicates;
        copy.count = count;
        for (Iterator it = table.entrySet().iterator(); it.hasNext();) {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            copy.table.put(entry.getKey(), allowDuplicates ? ((Vector) entry.getValue()).clone() : entry.getValue());
        }
        return copy;
    }

    public String toString() {
        Object[] keys = new Object[count];
        Object[] values = new Object[count];
        entries(keys, values);
        StringBuffer buffer = new StringBuffer("HashMap( ");
        for (int i = 0; i < count; i++) {
            if (i > 0)
                buffer.append(", ");
            buffer.append("Pair( ").append(keys[i]).append(", ").append(values[i]).append(" )");
        }
        return buffer.append(" )").toString();
    }
}
