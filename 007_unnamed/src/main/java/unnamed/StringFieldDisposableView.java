/*
 * Holds the listeners and the property map registration made for a string field, and undoes them
 * on dispose. dispose detaches the key and focus listeners from the text field, removes the view
 * factory as a map listener for key, and releases it. The base disposal runs last.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Removes the listeners installed for a string field on disposal.
 */
public class StringFieldDisposableView extends DisposableView {
    public final ViewFieldFactory view;
    public final FocusListener focusListener;
    public final KeyListener keyListener;
    public final PropertyMap propertyMap;
    public final String key;
    public final JTextField textField;

    public StringFieldDisposableView(FocusListener focusListener, String key, KeyListener keyListener,
                                 ViewFieldFactory view, PropertyMap propertyMap, JTextField textField, InspectorPropertyView propertyView) {
        super(propertyView);
        this.focusListener = focusListener;
        this.key = key;
        this.keyListener = keyListener;
        this.view = view;
        this.propertyMap = propertyMap;
        this.textField = textField;
    }

    public void dispose() {
        textField.removeKeyListener(keyListener);
        textField.removeFocusListener(focusListener);
        // key must be the one the factory was registered under, or this removal has no target.
        propertyMap.removePropertyMapListener(key, view);
        view.release();
        super.dispose();
    }
}
