/*
 * Keeps a list of element properties for a property map. addProperty wraps an RwiElement in a
 * property whose isAdded is true, while addElementProperty wraps one whose isAdded is false.
 * canAddProperty refuses non-elements and any element already held in the list. properties()
 * enumerates the list and clear empties it.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyAdapter;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;

import java.util.Enumeration;
import java.util.Vector;

public class ElementPropertyProvider implements PropertyProvider
{
    public Vector properties = new Vector();

    public ElementPropertyProvider() {
    }

    /**
     * A non-element returns null and adds nothing. Duplicates are not checked here; canAddProperty
     * does that.
     */
    public Property addProperty(Object object) {
        if (object instanceof RwiElement) {
            // The anonymous subclass keeps the wrapped element in target, and getElement returns
            // it.
            PropertyAdapter property = new ElementProperty(null, (RwiElement) object) {
                public boolean added = true;
                public RwiElement target = (RwiElement) object;

                public RwiElement getElement() {
                    return target;
                }

                public boolean isAdded() {
                    return added;
                }
            };

            properties.addElement(property);
            return property;
        }
        return null;
    }

    public void addElementProperty(RwiElement element) {
        properties.addElement(new ElementProperty(null, element) {
            // Properties listed this way report isAdded as false, unlike those made by
            // addProperty.
            public boolean added = false;
            public RwiElement target = element;

            public RwiElement getElement() {
                return target;
            }

            public boolean isAdded() {
                return added;
            }
        });
    }

    public boolean canAddProperty(Object object) {
        if (!(object instanceof RwiElement)) {
            return false;
        }
        Enumeration enumProp = properties.elements();
        while (enumProp.hasMoreElements()) {
            Property prop = (Property) enumProp.nextElement();
            // Each stored property's value is cast to RwiElement and compared with equals, so an
            // equal element counts as already present.
            RwiElement elem = (RwiElement) prop.getValue();
            if (elem.equals(object)) {
                return false;
            }
        }
        return true;
    }

    public boolean isReadable() {
        return true;
    }

    public boolean isWritable() {
        return true;
    }

    public Enumeration properties() {
        return properties.elements();
    }

    public void clear() {
        properties.removeAllElements();
    }
}
