// Replaces COM.objectspace.jgl.ArrayIterator (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * An index into an Array; two iterators are equal when they stand at the same index of the
 * same Array.
 */
public class ArrayIterator implements InputIterator {
    Array array;
    int index;

    public ArrayIterator(Array array, int index) {
        this.array = array;
        this.index = index;
    }

    public ArrayIterator(ArrayIterator iterator) {
        this(iterator.array, iterator.index);
    }

    public boolean atEnd() {
        return index >= array.size();
    }

    public Object get() {
        return array.at(index);
    }

    public void advance() {
        index++;
    }

    public boolean hasMoreElements() {
        return !atEnd();
    }

    public Object nextElement() {
        Object element = get();
        advance();
        return element;
    }

    public Object clone() {
        return new ArrayIterator(this);
    }

    public boolean equals(Object object) {
        return object instanceof ArrayIterator && ((ArrayIterator) object).array == array
            && ((ArrayIterator) object).index == index;
    }

    public int hashCode() {
        return System.identityHashCode(array) + index;
    }
}
