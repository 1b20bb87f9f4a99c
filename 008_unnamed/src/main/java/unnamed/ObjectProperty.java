/*
 * Property under a tag that refers to another model element; getElement and setElement read and
 * replace that element, and toString nests the element's own text.
 */
package unnamed;

/**
 * The ObjectProperty holds a reference to another XmiModelElement.
 */
public class ObjectProperty extends AbstractProperty
        implements XmiElementItem {
    // the referenced element
    public XmiModelElement value;

    public ObjectProperty(String tag) {
        super(tag);
    }

    /**
     * The referenced element is stored as given; null is allowed and printed as null.
     */
    public ObjectProperty(String tag, XmiModelElement value) {
        super(tag);
        this.value = value;
    }

    public XmiModelElement getElement() {
        return value;
    }

    public void setElement(XmiModelElement element) {
        value = element;
    }

    public String toString() {
        if (value == null) {
            return new StringBuffer("ObjectProperty ")
                    .append(getTypeName()).append(" value: null")
                    .toString();
        }
        // The element is appended through its own toString, so its text is nested inside this one.
        return new StringBuffer("ObjectProperty ")
                .append(getTypeName()).append(" value: ")
                .append(value)
                .toString();
    }
}
