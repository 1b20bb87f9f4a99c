package unnamed;

/**
 * Abstract superclass for any object that knows about one Element.
 */
public abstract class AbstractElementHolder implements ElementHolder
{

    public AbstractElementHolder()
    {
        super();
    }

    public NamedNodeRef getElement()
    {
        return element;
    }

    public void setElement(NamedNodeRef node)
    {
        this.element = node;
    }


    /**
     * Stays null until setElement is called.
     */
    public NamedNodeRef element = null;

}
