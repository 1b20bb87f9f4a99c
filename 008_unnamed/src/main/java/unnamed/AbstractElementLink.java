package unnamed;

public abstract class AbstractElementLink extends unnamed.XmiNamedElement
        implements ElementLink {
    /**
     * The target may be null until setElement is called.
     */
    public ModelElement element;

    public AbstractElementLink(String name) {
        super(name);
    }

    /**
     * Delegates the name to the one-argument constructor so both paths set it the same way.
     */
    public AbstractElementLink(String name, ModelElement element) {
        this(name);
        this.element = element;
    }

    public ModelElement getElement() {
        return element;
    }

    public void setElement(ModelElement newElement) {
        element = newElement;
    }

}
