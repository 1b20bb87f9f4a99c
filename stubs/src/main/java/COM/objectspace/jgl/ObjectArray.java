// Replaces COM.objectspace.jgl.ObjectArray (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A fixed-size sequence over a Java array; changes through it (for example sorting) change that
 * array.
 */
public class ObjectArray implements Sequence {
    Object[] array;

    public ObjectArray(Object[] array) {
        this.array = array;
    }

    public Object at(int index) {
        return array[index];
    }

    public void put(int index, Object object) {
        array[index] = object;
    }

    public int size() {
        return array.length;
    }

    public boolean isEmpty() {
        return array.length == 0;
    }

    public Enumeration elements() {
        return new Enumeration() {
            int index = 0;

            public boolean hasMoreElements() {
                return index < array.length;
            }

            public Object nextElement() {
                if (index >= array.length)
                    throw new NoSuchElementException();
                return array[index++];
            }
        };
    }

    /** A Java array cannot grow. */
    public Object add(Object object) {
        throw new UnsupportedOperationException("ObjectArray has a fixed size");
    }

    /** A Java array cannot shrink. */
    public int remove(Object object) {
        throw new UnsupportedOperationException("ObjectArray has a fixed size");
    }

    /** A Java array cannot shrink. */
    public void clear() {
        throw new UnsupportedOperationException("ObjectArray has a fixed size");
    }

    /** Equal when both hold equal elements in the same order. */
    public boolean equals(Object object) {
        return object instanceof ObjectArray && java.util.Arrays.equals(array, ((ObjectArray) object).array);
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(array);
    }
}
