/*
 * Property node that stores an element id but reports that element's "$fullName", clearing the
 * stored value once the id no longer resolves in the model.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.util.exception.CastNotSupportedException;

public final class FullNameProperty extends DisplayNode {

    public FullNameProperty(String rwiPropertyName, String userPropertyName, Object defaultValue, boolean editable, boolean view) {
        super(rwiPropertyName, userPropertyName, defaultValue, editable, view);
    }

    public Object getFullName() {
        if (super.getFullName() == null)
            return null;
        // The stored value must be a String id, or this cast throws.
        String elementId = (String)super.getFullName();
        RwiPropertyMap element = RwiModelAccess.getModel().findElement(elementId);
        if (element != null)
            return element.getProperty("$fullName");
        setValue((Object) null);
        return null;
    }

    /**
     * Whatever class is asked for, the result is the full name string or null.
     */
    public Object castValue(Class resultClass) throws CastNotSupportedException {
        return getFullName();
    }

}
