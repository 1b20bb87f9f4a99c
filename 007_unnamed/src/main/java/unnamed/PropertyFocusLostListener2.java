/*
 * When the text field loses focus, its text is added to the property map under the given name if
 * the text is non-empty and the map accepts it; the field is then cleared.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public final class PropertyFocusLostListener2 extends FocusAdapter
{
    public final String      propertyName;
    public final PropertyMap propertyMap;
    public final JTextField  textField;
    
    public PropertyFocusLostListener2(
        String      propertyName,
        PropertyMap propertyMap,
        JTextField  textField
    )
    {
        this.propertyName = propertyName;
        this.propertyMap = propertyMap;
        this.textField = textField;
    }
    
    public void focusLost(FocusEvent event)
    {
        String value = textField.getText();
        if (
            (value.length() > 0) && 
            propertyMap.canAddProperty(propertyName, value)
            )
        {
            // Unlike the Enter-key listener, a refused value leaves no trace.
            propertyMap.addProperty(propertyName, value);
            textField.setText(null);
        }
    }
}
