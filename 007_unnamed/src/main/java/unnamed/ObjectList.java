package unnamed;

import java.util.Vector;

/**
 * A list of objects used as a work queue; addUnique adds an object only once.
 */
public class ObjectList extends Vector {

    /** Adds the object unless it is in the list already; returns whether it was added. */
    public boolean addUnique(Object object) {
        if (contains(object))
            return false;
        addElement(object);
        return true;
    }
}
