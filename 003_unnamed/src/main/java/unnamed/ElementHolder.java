package unnamed;

/** 
 * Represents something that knows about one Element.
 */
public interface ElementHolder extends ReferenceCollection
{

    /**
     * May return null when no element has been set.
     */
    NamedNodeRef getElement();

    void setElement(NamedNodeRef element);

}
