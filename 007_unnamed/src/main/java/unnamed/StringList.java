package unnamed;

import java.util.Vector;

/**
 * Growing list that collects objects (names, imports, references, ...) in the order they are
 * pushed and copies them into an array of the caller's type.
 */
public class StringList {
    public Vector items = new Vector();

    public void push(Object item) {
        items.addElement(item);
    }

    /** Pushes the item unless an equal one is already there. */
    public void pushIfAbsent(Object item) {
        if (!items.contains(item))
            items.addElement(item);
    }

    public int getCount() {
        return items.size();
    }

    public int getSize() {
        return items.size();
    }

    public Object getElement(int index) {
        return items.elementAt(index);
    }

    /** The array must have room for getCount() items. */
    public void copyTo(Object[] array) {
        items.copyInto(array);
    }
}
