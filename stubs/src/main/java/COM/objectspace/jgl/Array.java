// Replaces COM.objectspace.jgl.Array (JGL collections library, served by no registry):
// a stand-in written from this project's callers, keeping its elements in a java.util.Vector.
package COM.objectspace.jgl;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A growable sequence of objects reached by index.
 */
public class Array implements Sequence, Cloneable, java.io.Serializable {
    Vector storage;

    public Array() {
        storage = new Vector();
    }

    public Array(Object[] objects) {
        storage = new Vector(objects.length);
        for (int i = 0; i < objects.length; i++)
            storage.addElement(objects[i]);
    }

    public Array(Array array) {
        storage = (Vector) array.storage.clone();
    }

    public Object add(Object object) {
        storage.addElement(object);
        return null;
    }

    public void pushBack(Object object) {
        storage.addElement(object);
    }

    public Object popBack() {
        Object last = storage.lastElement();
        storage.removeElementAt(storage.size() - 1);
        return last;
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

    public void setSize(int newSize) {
        storage.setSize(newSize);
    }

    public void clear() {
        storage.removeAllElements();
    }

    public Enumeration elements() {
        return storage.elements();
    }

    public boolean contains(Object object) {
        return storage.contains(object);
    }

    public int indexOf(Object object) {
        return storage.indexOf(object);
    }

    /** Removes every element equal to object (element.equals(object), as replace) and returns how many went. */
    public int remove(Object object) {
        int count = 0;
        for (int i = storage.size() - 1; i >= 0; i--) {
            Object element = storage.elementAt(i);
            if (element == null ? object == null : element.equals(object)) {
                storage.removeElementAt(i);
                count++;
            }
        }
        return count;
    }

    /** Removes the element at index and returns it. */
    public Object remove(int index) {
        Object element = storage.elementAt(index);
        storage.removeElementAt(index);
        return element;
    }

    /** Replaces every element equal to oldObject by newObject and returns how many were replaced. */
    public int replace(Object oldObject, Object newObject) {
        int count = 0;
        for (int i = 0; i < storage.size(); i++) {
            Object element = storage.elementAt(i);
            if (element == null ? oldObject == null : element.equals(oldObject)) {
                storage.setElementAt(newObject, i);
                count++;
            }
        }
        return count;
    }

    /** Copies the elements into the front of array. */
    public void copyTo(Object[] array) {
        storage.copyInto(array);
    }

    public ArrayIterator begin() {
        return new ArrayIterator(this, 0);
    }

    public ArrayIterator start() {
        return begin();
    }

    public ArrayIterator end() {
        return new ArrayIterator(this, storage.size());
    }

    public Object clone() {
        return new Array(this);
    }

    public boolean equals(Object object) {
        return object instanceof Array && storage.equals(((Array) object).storage);
    }

    public int hashCode() {
        return storage.hashCode();
    }

    public String toString() {
        return "Array" + storage;
    }
}
