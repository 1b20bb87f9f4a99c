// Replaces COM.objectspace.jgl.Stack (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

import java.util.Vector;

/**
 * A last-in first-out stack of objects.
 */
public class Stack {
    Vector storage = new Vector();

    public Stack() {
    }

    /** Pushes object on top; returns null, as the push always succeeds. */
    public Object push(Object object) {
        storage.addElement(object);
        return null;
    }

    /** Removes and returns the top object. */
    public Object pop() {
        if (storage.isEmpty())
            throw new java.util.EmptyStackException();
        Object top = storage.lastElement();
        storage.removeElementAt(storage.size() - 1);
        return top;
    }

    public int size() {
        return storage.size();
    }
}
