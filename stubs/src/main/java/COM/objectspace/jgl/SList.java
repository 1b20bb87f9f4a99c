// Replaces COM.objectspace.jgl.SList (JGL collections library, served by no registry):
// a stand-in written from this project's callers, keeping its elements in a java.util.Vector.
package COM.objectspace.jgl;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A singly linked list of objects, kept in insertion order.
 */
public class SList implements Sequence {
    Vector storage = new Vector();

    public SList() {
    }

    public Object add(Object object) {
        storage.addElement(object);
        return null;
    }

    public Object at(int index) {
        return storage.elementAt(index);
    }

    public void put(int index, Object object) {
        storage.setElementAt(object, index);
    }

    public int size() {
        return storage.size();
    }

    public boolean isEmpty() {
        return storage.isEmpty();
    }

    public void clear() {
        storage.removeAllElements();
    }

    public Enumeration elements() {
        return storage.elements();
    }

    public int remove(Object object) {
        int count = 0;
        while (storage.removeElement(object))
            count++;
        return count;
    }

    public String toString() {
        return "SList" + storage;
    }
}
