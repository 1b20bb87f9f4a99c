package unnamed;

/**
 * Diagram item bound to one XmiElement.
 */
public interface ElementItem extends DiagramItem
{
    XmiElement getElement();
    
    void setElement(final XmiElement element);
}
