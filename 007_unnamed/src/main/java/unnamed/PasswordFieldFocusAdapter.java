/*
 * Commits the password whenever its field loses focus. It passes the tree model, key, label, node,
 * property map, field and owning macro captured at construction to
 * PasswordFieldMacro.commitPassword, the same call PasswordFieldKeyAdapter makes on Enter.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPasswordField;

public final class PasswordFieldFocusAdapter extends FocusAdapter
{
    public void focusLost(FocusEvent e)
    {
        PasswordFieldMacro.commitPassword(owner, passwordField, key, label, item, model, map);
    }

    public final EditableTreeModel model;
    public final String key;
    public final String label;
    public final UINode item;
    public final PropertyMap map;
    public final JPasswordField passwordField;
    public final PasswordFieldMacro owner;

    public PasswordFieldFocusAdapter(EditableTreeModel model, String key, String label, UINode item, PropertyMap map, JPasswordField passwordField, PasswordFieldMacro owner)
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
