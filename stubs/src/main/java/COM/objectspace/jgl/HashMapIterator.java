// Replaces COM.objectspace.jgl.HashMapIterator (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * A position in the entries of a HashMap, taken when the iterator was made. As an Enumeration
 * it yields the values.
 */
public class HashMapIterator implements InputIterator {
    Object[] keys;
    Object[] values;
    int index;

    HashMapIterator(Object[] keys, Object[] values, int index) {
        this.keys = keys;
        this.values = values;
        this.index = index;
    }

    public boolean atEnd() {
        return index >= keys.length;
    }

    public Object key() {
        return keys[index];
    }

    public Object value() {
        return values[index];
    }

    /** Returns the entry at the position as a Pair of key and value. */
    public Object get() {
        return new Pair(keys[index], values[index]);
    }

    public void advance() {
        index++;
    }

    public boolean hasMoreElements() {
        return !atEnd();
    }

    public Object nextElement() {
        if (atEnd())
            throw new java.util.NoSuchElementException();
        return values[index++];
    }

    public Object clone() {
        return new HashMapIterator(keys, values, index);
    }

    public boolean equals(Object object) {
        return object instanceof HashMapIterator && ((HashMapIterator) object).keys == keys
            && ((HashMapIterator) object).index == index;
    }

    public int hashCode() {
        return System.identityHashCode(keys) + index;
    }
}
