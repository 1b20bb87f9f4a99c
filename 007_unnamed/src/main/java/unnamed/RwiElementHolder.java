/*
 * Holds one model element for list display, naming it by its "$name" property and counting as
 * equal to a holder or bare element that equals it.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class RwiElementHolder {
    public RwiElement element;

    public RwiElementHolder(RwiElement model) {
        this.element = model;
    }

    public boolean equals(Object obj) {
        if (obj instanceof RwiElementHolder) {
            RwiElementHolder holder = (RwiElementHolder) obj;
            // Both elements must be non-null, so a holder of null never equals another holder.
            if (element != null && holder.getElement() != null)
                return element.equals(holder.getElement());
        }
        if (obj instanceof RwiElement) {
            return element != null && element.equals(obj);
        }
        return false;
    }

    public RwiElement getElement() {
        return element;
    }

    public void setElement(RwiElement element) {
        this.element = element;
    }


    public String toString() {
        RwiPropertyMap modelElement = (RwiPropertyMap) element;
        return modelElement.getProperty("$name");
    }
}
