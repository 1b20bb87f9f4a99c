/*
 * Builds its check box lazily and keeps it in step with the model both ways: a user click writes
 * through writeValue, while onValueChanged sets the box with updating raised so the listener does
 * not write the value back. setEnabled and setReadOnly both recompute the box's enabled state from
 * the two flags.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * The inspector editor of a yes/no property: a check box, ticked when the value is true (or, for
 * an inverted view, when it is false).
 */
public class BooleanPropertyView extends BasicInspectorPropertyView {
    public JCheckBox checkBox;
    /** False for a view that shows the opposite of the value. */
    public boolean normal = true;
    /**
     * True only while onValueChanged sets the box, so the item listener ignores that change.
     */
    public boolean updating = false;

    public BooleanPropertyView(PropertyModel model) {
        super(model);
    }

    public BooleanPropertyView(PropertyModel model, boolean normal) {
        super(model);
        this.normal = normal;
    }

    public boolean isTicked(Object value) {
        // Only Boolean.TRUE or the exact text "true" count as true; null, "TRUE" or "yes" all
        // count as false.
        boolean b = Boolean.TRUE.equals(value) || "true".equals(value);
        return normal ? b : !b;
    }

    public Component createEditorComponent() {
        // The box is built on the first call; later calls return the same one until dispose clears
        // it.
        if (checkBox == null) {
            checkBox = new JCheckBox();
            checkBox.setOpaque(false);
            checkBox.setSelected(isTicked(getModel().getValue()));
            checkBox.setEnabled(enabled && !readOnly);
            checkBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (!updating && getModel() != null)
                        writeValue(Boolean.valueOf(checkBox.isSelected() == normal));
                }
            });
        }
        return checkBox;
    }

    public Component createLabelComponent() {
        return null;
    }

    public void onValueChanged(Object newValue) {
        if (checkBox == null)
            return;
        updating = true;
        checkBox.setSelected(isTicked(newValue));
        updating = false;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (checkBox != null)
            checkBox.setEnabled(enabled && !readOnly);
    }

    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        if (checkBox != null)
            checkBox.setEnabled(enabled && !readOnly);
    }

    public void dispose() {
        checkBox = null;
        super.dispose();
    }
}
