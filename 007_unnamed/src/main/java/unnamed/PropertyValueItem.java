package unnamed;

import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.util.exception.CastNotSupportedException;

/**
 * One property of a property map shown as an item of its own: it reads and writes the wrapped
 * property, and the map decides whether a value may be set. The key is the one the item is
 * listed under in the map.
 */
public class PropertyValueItem implements Property
{
    public final PropertyMap propertyMap;
    public final Property property;
    public final String propertyKey;

    public PropertyValueItem(PropertyMap propertyMap, Property property, String propertyKey)
    {
        this.propertyMap = propertyMap;
        this.property = property;
        this.propertyKey = propertyKey;
    }

    public boolean canSetValue(Object value)
    {
        return propertyMap.canSetPropertyValue(propertyKey, value) && property.canSetValue(value);
    }

    public Object getKey()
    {
        return propertyKey;
    }

    public PropertyMap getSubproperties()
    {
        return property.getSubproperties();
    }

    public Object getValue()
    {
        return property.getValue();
    }

    public Object getValue(Class valueClass) throws CastNotSupportedException
    {
        return property.getValue(valueClass);
    }

    public boolean isReadable()
    {
        return property.isReadable();
    }

    public boolean isWritable()
    {
        return property.isWritable();
    }

    public void setValue(Object value)
    {
        property.setValue(value);
    }
}
