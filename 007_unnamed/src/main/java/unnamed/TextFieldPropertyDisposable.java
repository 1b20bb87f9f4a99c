/*
 * View wrapper that, on dispose, detaches everything tied to one text-field property. The key and
 * focus listeners are removed from the text field, the view-field factory is unregistered from the
 * property map under the property name and released, and then the base view is disposed. The
 * constructor only stores its arguments and registers nothing itself, so the caller must have
 * added the listeners.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class TextFieldPropertyDisposable extends DisposableView
{
    public final FocusListener     focusListener;
    public final KeyListener       keyListener;
    public final String            propertyName;
    public final ViewFieldFactory  propertyItem;
    public final PropertyMap       propertyMap;
    public final JTextField        textField;
    
    public TextFieldPropertyDisposable(
        FocusListener     focusListener,
        String            propertyName,
        KeyListener       keyListener,
        ViewFieldFactory  propertyItem,
        PropertyMap       propertyMap,
        JTextField        textField,
        InspectorPropertyView view
    )
    {
        super(view);
        this.focusListener = focusListener;
        this.propertyName = propertyName;
        this.keyListener = keyListener;
        this.propertyItem = propertyItem;
        this.propertyMap = propertyMap;
        this.textField = textField;
    }
    
    public void dispose()
    {
        // Field listeners come off first so no key or focus event can add a property while the
        // rest is torn down.
        textField.removeKeyListener(keyListener);
        textField.removeFocusListener(focusListener);
        propertyMap.removePropertyMapListener(propertyName, propertyItem);
        propertyItem.release();
        super.dispose();
    }
}
