package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/** 
 * Represents something that knows about one Element
 * and holds two lists of other Elements.
 */
public interface ElementCollection extends ElementHolder
{

    void addSecond(NamedNodeRef element);

    /**
     * Returns a fresh enumeration over the first list, so later changes to that list are reflected
     * while it is being enumerated.
     */
    Enumeration getFirst();

    /**
     * Replaces the first list with the given Vector.
     */
    void setFirst(Vector element);

    Enumeration getSecond();

}
