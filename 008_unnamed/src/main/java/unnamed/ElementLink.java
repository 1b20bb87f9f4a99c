package unnamed;

/**
 * A typed link of an imported model element to another element (containment, container or
 * reference).
 */
public interface ElementLink extends TypedElement {
    public XmiModelElement getElement();
    public void setElement(XmiModelElement element);
}
