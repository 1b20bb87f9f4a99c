package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * An entry of an element list: the model element it stands for. Two entries, or an entry and
 * the element itself, are equal when the element is the same.
 */
public class ElementItem {
    public RwiElement element;

    public ElementItem(RwiElement element) {
        this.element = element;
    }

    public RwiElement getElement() {
        return element;
    }

    public void setElement(RwiElement element) {
        this.element = element;
    }

    public boolean equals(Object other) {
        if (other instanceof ElementItem)
            other = ((ElementItem) other).element;
        return element == null ? other == null : element.equals(other);
    }

    public int hashCode() {
        return element == null ? 0 : element.hashCode();
    }

    /** The element's name, as the list shows it. */
    public String toString() {
        return element == null ? "" : element.getProperty("$name");
    }
}
