package unnamed;

import com.cyrenia.openapi.util.properties.IProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleEditableText;

/**
 * Listens to the accessible contexts of an expert page's control (AccessibleEnterActionComponent
 * attaches it to the whole accessible tree) and keeps the expert property up to date with what
 * the user chose: the accessible name of a button that becomes checked or selected (its action
 * command), a new accessible value, or the text of an edited text component.
 */
public class AccessibilityPropertyListener implements PropertyChangeListener {
    public Accessible root;
    public IProperties properties;
    public String propertyName;

    public AccessibilityPropertyListener(Accessible root, IProperties properties, String propertyName) {
        this.root = root;
        this.properties = properties;
        this.propertyName = propertyName;
    }

    public void propertyChange(PropertyChangeEvent e) {
        String value = null;
        String name = e.getPropertyName();
        Object source = e.getSource();
        if (AccessibleContext.ACCESSIBLE_STATE_PROPERTY.equals(name)) {
            if ((AccessibleState.CHECKED.equals(e.getNewValue()) || AccessibleState.SELECTED.equals(e.getNewValue()))
                    && source instanceof AccessibleContext)
                value = ((AccessibleContext) source).getAccessibleName();
        } else if (AccessibleContext.ACCESSIBLE_VALUE_PROPERTY.equals(name)) {
            if (e.getNewValue() != null)
                value = e.getNewValue().toString();
        } else if (AccessibleContext.ACCESSIBLE_TEXT_PROPERTY.equals(name) && source instanceof AccessibleContext) {
            AccessibleEditableText text = ((AccessibleContext) source).getAccessibleEditableText();
            if (text != null)
                value = text.getTextRange(0, text.getCharCount());
        }
        if (value != null)
            properties.putProperty(propertyName, value);
    }
}
