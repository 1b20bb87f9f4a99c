/*
 * Commits the password field's value through PasswordFieldMacro.commitPassword when Enter is
 * pressed, using the same captured values that the focus adapter passes on focus loss. Other keys
 * are left untouched by this adapter.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;

public final class PasswordFieldKeyAdapter extends KeyAdapter
{
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            PasswordFieldMacro.commitPassword(owner, passwordField, key, label, item, model, map);
            // Ctrl+Enter stays unconsumed and reaches other listeners; plain Enter is consumed.
            if (e.getModifiers() != KeyEvent.CTRL_MASK)
                e.consume();
        }
    }

    public final EditableTreeModel model;
    public final String key;
    public final String label;
    public final UINode item;
    public final PropertyMap map;
    public final JPasswordField passwordField;
    public final PasswordFieldMacro owner;

    public PasswordFieldKeyAdapter(EditableTreeModel model, String key, String label, UINode item, PropertyMap map, JPasswordField passwordField, PasswordFieldMacro owner)
    {
        this.model = model;
        this.key = key;
        this.label = label;
        this.item = item;
        this.map = map;
        this.passwordField = passwordField;
        this.owner = owner;
    }
}
