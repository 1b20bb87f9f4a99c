package unnamed;

import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;
import com.cyrenia.util.exception.CastNotSupportedException;

import java.beans.PropertyChangeListener;

/**
 * Field model bound to one property of a property map: it shows the property's value, writes
 * what the user enters back to the property, and follows the map when the property changes
 * elsewhere (it is registered as the map's listener).
 */
public class PropertyEditor extends DefaultPropertyModel implements PropertyMapListener, PropertyEditorView
{
    public PropertyMap propertyMap;
    public Property property;

    public PropertyEditor(PropertyMap propertyMap, Property property, String label)
    {
        super(String.valueOf(property.getKey()), label, property.getValue(), !property.isWritable(), true);
        this.propertyMap = propertyMap;
        this.property = property;
    }

    public Object getValue()
    {
        return property.getValue();
    }

    public Object getValue(Class valueClass) throws CastNotSupportedException
    {
        return property.getValue(valueClass);
    }

    public Object getValueAs(Class valueClass) throws CastNotSupportedException
    {
        return getValue(valueClass);
    }

    /**
     * Writes the value to the property, then tells the field's listeners.
     */
    public void setValue(Object newValue)
    {
        if (property.canSetValue(newValue))
        {
            property.setValue(newValue);
            setCorrect(true);
        }
        else
            setCorrect(false);
        super.setValue(newValue);
    }

    /**
     * Takes over the property's new value when the map reports a change of this property (or of
     * all properties, with no key).
     */
    public void propertiesChanged(PropertyMapEvent e)
    {
        Object key = e.getPropertyKey();
        if (key != null && !key.equals(property.getKey()))
            return;
        Object old = value;
        value = property.getValue();
        firePropertyChange(VALUE, old, value);
    }

    // FieldView

    public String getKey()
    {
        return String.valueOf(property.getKey());
    }

    public Object getValues()
    {
        return getValue();
    }

    public Object castValue(Class resultClass) throws CastNotSupportedException
    {
        return property.getValue(resultClass);
    }

    public boolean isEditable()
    {
        return isEnabled() && !isReadOnly() && property.isWritable();
    }

    public boolean isVisible()
    {
        return property.isReadable();
    }

    public boolean isAllWritable()
    {
        return !property.isWritable();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        addPropertyListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (support != null)
            support.removePropertyChangeListener(listener);
    }

    /** The map the property belongs to. */
    public PropertyMap getProperties()
    {
        return propertyMap;
    }

    public PropertyMap getPropertyMap()
    {
        return propertyMap;
    }

    /** The edited property. */
    public Property getProperty()
    {
        return property;
    }
}
