// Replaces COM.objectspace.jgl.DList (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

import java.util.Enumeration;

/**
 * A doubly linked list of objects. Its iterators stay valid while elements are inserted or
 * removed; one standing on a removed element goes on to what followed it (the IDE's callers remove
 * elements while they enumerate the list).
 */
public class DList implements Sequence {
    /** One link of the list; the list's own sentinel link marks the end. */
    static final class Node {
        Object value;
        Node previous;
        Node next;
    }

    final Node head = new Node();
    int length = 0;

    public DList() {
        head.next = head;
        head.previous = head;
    }

    /** Links object in before node and returns the new link. */
    Node linkBefore(Node node, Object object) {
        Node link = new Node();
        link.value = object;
        link.next = node;
        link.previous = node.previous;
        node.previous.next = link;
        node.previous = link;
        length++;
        return link;
    }

    Object unlink(Node node) {
        if (node == head)
            throw new java.util.NoSuchElementException("DList is empty");
        node.previous.next = node.next;
        node.next.previous = node.previous;
        length--;
        return node.value;
    }

    public Object add(Object object) {
        linkBefore(head, object);
        return null;
    }

    public void pushBack(Object object) {
        linkBefore(head, object);
    }

    public void pushFront(Object object) {
        linkBefore(head.next, object);
    }

    public Object popFront() {
        return unlink(head.next);
    }

    public Object popBack() {
        return unlink(head.previous);
    }

    public Object front() {
        if (length == 0)
            throw new java.util.NoSuchElementException("DList is empty");
        return head.next.value;
    }

    /** Inserts object before the position and returns an iterator at the new element. */
    public DListIterator insert(DListIterator position, Object object) {
        return new DListIterator(this, linkBefore(position.node, object));
    }

    /** Removes the element at the position and returns it. */
    public Object remove(DListIterator position) {
        return unlink(position.node);
    }

    /** Removes every element equal to object and returns how many went. */
    public int remove(Object object) {
        int count = 0;
        Node node = head.next;
        while (node != head) {
            Node next = node.next;
            if (node.value == null ? object == null : node.value.equals(object)) {
                unlink(node);
                count++;
            }
            node = next;
        }
        return count;
    }

    /** Returns an iterator at the first element equal to object, or at the end. */
    public DListIterator find(Object object) {
        Node node = head.next;
        while (node != head && !(node.value == null ? object == null : node.value.equals(object)))
            node = node.next;
        return new DListIterator(this, node);
    }

    Node nodeAt(int index) {
        if (index < 0 || index >= length)
            throw new IndexOutOfBoundsException("index " + index + ", size " + length);
        Node node = head.next;
        for (int i = 0; i < index; i++)
            node = node.next;
        return node;
    }

    public Object at(int index) {
        return nodeAt(index).value;
    }

    public void put(int index, Object object) {
        nodeAt(index).value = object;
    }

    public int size() {
        return length;
    }

    public boolean isEmpty() {
        return length == 0;
    }

    public void clear() {
        head.next = head;
        head.previous = head;
        length = 0;
    }

    public DListIterator begin() {
        return new DListIterator(this, head.next);
    }

    public DListIterator end() {
        return new DListIterator(this, head);
    }

    public Enumeration elements() {
        return begin();
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer("DList( ");
        for (Node node = head.next; node != head; node = node.next) {
            buffer.append(node.value);
            if (node.next != head)
                buffer.append(", ");
        }
        return buffer.append(" )").toString();
    }
}
