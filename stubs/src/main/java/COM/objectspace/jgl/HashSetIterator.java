// Replaces COM.objectspace.jgl.HashSetIterator (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * A position in the elements of a HashSet, taken when the iterator was made.
 */
public class HashSetIterator implements InputIterator {
    Object[] elements;
    int index;

    HashSetIterator(Object[] elements, int index) {
        this.elements = elements;
        this.index = index;
    }

    public boolean atEnd() {
        return index >= elements.length;
    }

    public Object get() {
        return elements[index];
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
        return elements[index++];
    }

    public Object clone() {
        return new HashSetIterator(elements, index);
    }

    public boolean equals(Object object) {
        return object instanceof HashSetIterator && ((HashSetIterator) object).elements == elements
            && ((HashSetIterator) object).index == index;
    }

    public int hashCode() {
        return System.identityHashCode(elements) + index;
    }
}
