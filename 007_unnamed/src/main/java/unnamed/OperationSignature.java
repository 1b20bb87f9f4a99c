package unnamed;

import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

/**
 * Text field model of an operation's signature in the inspector: it edits the property like a
 * PropertyEditor but shows the editable text of the value (the signature as written).
 */
public class OperationSignature extends PropertyEditor
{
    public Object editableValue;

    public OperationSignature(PropertyMap propertyMap, String name, Property property, Object editableValue, boolean readOnly)
    {
        super(propertyMap, property, name);
        this.editableValue = editableValue;
        setReadOnly(readOnly);
    }

    public Object getValue()
    {
        return editableValue;
    }

    /** The entered text becomes the shown text once the property took it. */
    public void setValue(Object newValue)
    {
        super.setValue(newValue);
        if (isCorrect())
            editableValue = newValue;
    }
}
