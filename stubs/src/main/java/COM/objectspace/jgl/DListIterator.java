// Replaces COM.objectspace.jgl.DListIterator (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * A position in a DList; two iterators are equal when they stand at the same link.
 */
public class DListIterator implements InputIterator {
    DList list;
    DList.Node node;

    DListIterator(DList list, DList.Node node) {
        this.list = list;
        this.node = node;
    }

    public DListIterator(DListIterator iterator) {
        this(iterator.list, iterator.node);
    }

    public boolean atEnd() {
        return node == list.head;
    }

    public Object get() {
        if (atEnd())
            throw new java.util.NoSuchElementException("DListIterator is at the end");
        return node.value;
    }

    public void advance() {
        node = node.next;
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
        return new DListIterator(this);
    }

    public boolean equals(Object object) {
        return object instanceof DListIterator && ((DListIterator) object).node == node;
    }

    public int hashCode() {
        return System.identityHashCode(node);
    }
}
