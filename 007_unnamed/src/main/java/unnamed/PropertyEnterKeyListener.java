/*
 * Key listener that commits a text field's contents to a property map when Enter is pressed.
 * Non-empty text is added under the listener's property name if the map accepts it, after which
 * the field is cleared and refocused. A refused value is only traced as a diagnostic and stays in
 * the field; empty text is ignored.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

//
//  StringFieldQuery
//
public final class PropertyEnterKeyListener extends KeyAdapter
{
    public final String      propertyName;
    public final PropertyMap propertyMap;
    public final JTextField  textField;
    
    public PropertyEnterKeyListener(
        String      propertyName,
        PropertyMap propertyMap,
        JTextField  textField
    )
    {
        this.propertyName = propertyName;
        this.propertyMap = propertyMap;
        this.textField = textField;
    }
    
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            String value = textField.getText();
            if (value.length() > 0)
            {
                if (propertyMap.canAddProperty(propertyName, value))
                {
                    propertyMap.addProperty(propertyName, value);
                    // The event is consumed unless Ctrl is the only modifier. The comparison is
                    // exact, so Ctrl+Shift+Enter is consumed as well.
                    if (e.getModifiers() != KeyEvent.CTRL_MASK)
                        e.consume();
                    textField.setText(null);
                    textField.requestFocus();
                }
                else
                {
                    Diagnostic.trace(
                        "StringFieldQuery",
                        propertyName + ": Can not add property with valu" +
                        "e: " + value
                        );
                }
            }
        }
    }
}
