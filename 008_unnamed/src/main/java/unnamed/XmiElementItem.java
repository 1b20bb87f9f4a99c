package unnamed;

/**
 * Property of an imported model element that is bound to another model element (a child slot or a
 * reference).
 */
public interface XmiElementItem extends Property
{
    XmiModelElement getElement();
    
    void setElement(final XmiModelElement element);
}
