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

    public NodeRef getElement()
    {
        return element;
    }

    public void setElement(NodeRef node)
    {
        this.element = node;
    }


    /**
     * Stays null until setElement is called.
     */
    public NodeRef element = null;

}
