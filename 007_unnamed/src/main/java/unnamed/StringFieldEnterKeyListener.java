/*
 * When Enter is pressed, adds the field's text as a new value under key if the map allows it, then
 * clears the field and keeps focus there. Text that is refused stays in the field and is only
 * traced.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Key handler which adds property.
 *
 */
public final class StringFieldEnterKeyListener extends KeyAdapter {

    public final String key;
    public final PropertyMap propertyMap;
    public final JTextField field;

    public StringFieldEnterKeyListener(String key, PropertyMap propertyMap, JTextField field) {
        this.key = key;
        this.propertyMap = propertyMap;
        this.field = field;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {

            String text = field.getText();

            // Empty text is ignored.
            if (text.length() > 0) {
                if (propertyMap.canAddProperty(key, text)) {
                    propertyMap.addProperty(key, text);
                    // The event is consumed unless the modifiers equal exactly Ctrl. So Ctrl+Enter
                    // passes on to other handlers, while Ctrl+Shift+Enter is consumed.
                    if (e.getModifiers() != InputEvent.CTRL_MASK) {

                        e.consume();
                    }
                    field.setText(null);
                    field.requestFocus();
                } else {
                    Diagnostic.trace("StringFieldQuery", key + ": Can not add property with value: " + text);
                }
            }
        }
    }
}
