package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents something that knows about one Element
 * and holds two lists of other Elements.
 */
public class ElementListHolder extends AbstractElementHolder implements ElementCollection
{

    public ElementListHolder()
    {
        super();
    }

    public void addSecond(NamedNodeRef element)
    {
        // Duplicates and null are accepted without checks.
        second.add(element);
    }

    public Enumeration getFirst()
    {
        return this.first.elements();
    }

    public void setFirst(Vector elements)
    {
        // This stores the caller's Vector itself, so later changes by the caller show through
        // getFirst. Passing null makes getFirst throw.
        this.first = elements;
    }

    public Enumeration getSecond()
    {
        return this.second.elements();
    }

    /**
     * Both lists start empty, so their getters never return null unless setFirst is given null.
     */
    public Vector first = new Vector();
    public Vector second = new Vector();

}
