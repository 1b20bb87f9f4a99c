/*
 * Editor that resolves its stored string through the model and reports the found element's full
 * name in its place. When nothing is stored it returns null; when the model has no matching
 * element it also clears the stored value to null before returning null, so the reference is gone
 * afterwards.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.util.exception.CastNotSupportedException;

public final class PropertyFullNameValue2 extends PropertyEditor
{
    public PropertyFullNameValue2(
        PropertyMap  propertyMap,
        Property     property,
        String       propertyKey
    )
    {
        super(propertyMap, property, propertyKey);
    }
    
    public Object getValue()
    {
        if (super.getValue() == null)
            return null;
        String value = (String)super.getValue();
        RwiPropertyMap rwiElement = RwiModelAccess.getModel().findElement(value);
        if (rwiElement != null)
            return rwiElement.getProperty("$fullName");
        
        setValue(null);
        return null;
    }
    
    /**
     * Ignores the class argument and returns getValue().
     */
    public Object getValue(Class clazz) throws CastNotSupportedException
    {
        return getValue();
    }
}
