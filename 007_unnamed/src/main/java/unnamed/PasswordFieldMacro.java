package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.Enumeration;

import javax.swing.JPasswordField;

/**
 * The inspector field macro "PasswordField": edits a string property in a password field (the
 * typed characters are not shown). The value is written to the property when Enter is pressed or
 * the field loses focus.
 */
@SuppressWarnings("deprecation")
public class PasswordFieldMacro extends AbstractQuery {

    /**
     * Builds the editor view for the property under the context key, adding the property when the
     * map allows; null when there is none and none can be added.
     */
    public Object execute(Context context) {
        CustomInspectorPropertyContext pc = (CustomInspectorPropertyContext) context.getInstanceOf(
                ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));

        if (pc.getNode() != null)
            pc.getNode().setExpandable(false);
        PropertyMap pm = pc.getPropertyMap();
        String label = pc.getName();
        String key = pc.getKey();
        Property p = null;
        Enumeration propsEnum = new PropertyProviderAdapter(pm, key).properties();
        if (propsEnum.hasMoreElements())
            p = (Property) propsEnum.nextElement();
        else if (pm.canAddProperty(key, null))
            p = pm.addProperty(key, null);
        if (p == null)
            return null;
        PropertyEditor pe = new PropertyEditor(pm, p, label);
        if (!pc.isEnabled())
            pe.setEnabled(false);
        if (pc.isReadOnly())
            pe.setReadOnly(true);
        PasswordFieldPropertyView view = new PasswordFieldPropertyView(pe);
        view.createTextField();
        JPasswordField passwordField = (JPasswordField) view.textField;
        KeyListener keyListener = new PasswordFieldKeyAdapter(pc.getInspectorModel(), key, label, pc.getNode(), pm, passwordField, this);
        FocusListener focusListener = new PasswordFieldFocusAdapter(pc.getInspectorModel(), key, label, pc.getNode(), pm, passwordField, this);
        passwordField.addKeyListener(keyListener);
        passwordField.addFocusListener(focusListener);
        return new PasswordFieldDisposableView(focusListener, keyListener, passwordField, view);
    }

    /**
     * Writes the typed password to the property (when the map lets it be set) and tells the
     * inspector model that the node changed.
     */
    public static void commitPassword(PasswordFieldMacro owner, JPasswordField passwordField, String key, String label,
            UINode item, EditableTreeModel model, PropertyMap map) {
        String text = new String(passwordField.getPassword());
        if (text.equals(map.getPropertyValue(key)) || !map.canSetPropertyValue(key, text))
            return;
        map.setPropertyValue(key, text);
        if (model != null && item != null)
            model.fireNodeChanged(item);
    }

    public static void register() {
        QueryManager.getInstance().registerMacro(new PasswordFieldMacro(), "PasswordField", new Class[] {
                ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext") });
    }
}
