package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.propertyMap.PropertyAdapter;

/**
 * A property standing for one model element in an element chooser: the element, whether the user
 * added it (rather than it being listed from the start) and whether it is ticked.
 */
public abstract class ElementProperty extends PropertyAdapter {
    public boolean selected = true;

    public ElementProperty(Object key, Object value) {
        super(key, value);
    }

    public abstract RwiElement getElement();

    /** True for elements the user added. */
    public abstract boolean isAdded();

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
