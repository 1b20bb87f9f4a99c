/*
 * On focus loss, adds the non-empty field text as a property value under key if the map accepts
 * it, then clears the field. Empty or refused text is left as it is.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public final class StringFieldFocusLostListener extends FocusAdapter {

    public final String key;
    public final PropertyMap propertyMap;
    public final JTextField field;

    public StringFieldFocusLostListener(String key, PropertyMap propertyMap, JTextField field) {
        this.key = key;
        this.propertyMap = propertyMap;
        this.field = field;
    }

    public void focusLost(FocusEvent e) {
        String text = field.getText();

        if (text.length() > 0)
            if (propertyMap.canAddProperty(key, text)) {
                propertyMap.addProperty(key, text);
                // Clearing the field makes a later focus loss add nothing until new text is typed.
                field.setText(null);
            }
    }
}
