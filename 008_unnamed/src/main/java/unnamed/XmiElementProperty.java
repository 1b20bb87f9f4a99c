package unnamed;

// --------------------------------------------------------------------------------------------------------------
/** implemented by all objects recognized as ElementPropertys */
// --------------------------------------------------------------------------------------------------------------
public interface XmiElementProperty extends Property {
    /**
     * The model element this property refers to; the index walks it for ids.
     */
    public XmiModelElement getElement();
    public void setElement(XmiModelElement element);
}
