/*
 * Base for named links that point at one model element; the element can be given at construction
 * or set later, and may stay null.
 */
package unnamed;

public abstract class AbstractElementLink extends unnamed.XmiNamedElement
        implements ElementLink {
    public XmiModelElement element;

    public AbstractElementLink(String name) {
        super(name);
    }

    public AbstractElementLink(String name, XmiModelElement element) {
        this(name);
        this.element = element;
    }

    public XmiModelElement getElement() {
        return element;
    }

    public void setElement(XmiModelElement newElement) {
        element = newElement;
    }

}
