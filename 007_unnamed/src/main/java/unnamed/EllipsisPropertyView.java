package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The inspector editor of a property that is edited in a page of its own (colours, templates):
 * it shows the value and a "..." button that opens the page registered for the property's name
 * in a dialog; OK applies the page. Pages register themselves under their inspector property
 * name; the page registered as creator serves every property that has no page of its own.
 */
public class EllipsisPropertyView extends BasicInspectorPropertyView {
    /** Inspector property name to the ConfigurablePage that edits it. */
    public static Hashtable editors = new Hashtable();
    /** The page used for properties without a page of their own, or null. */
    public static ConfigurablePage defaultCreator;

    public JPanel panel;
    public JLabel valueLabel;
    public JButton button;

    public EllipsisPropertyView(PropertyModel model) {
        super(model);
    }

    /** Registers the page under the name of the inspector property it edits. */
    public static void addEditor(ConfigurablePage page) {
        editors.put(page.getInspectorPropName(), page);
    }

    /** Registers the page that edits every property without a page of its own. */
    public static void registerCreator(ConfigurablePage page) {
        defaultCreator = page;
    }

    /** The page that edits the named property. */
    public static ConfigurablePage findEditor(String propertyName) {
        ConfigurablePage page = propertyName == null ? null : (ConfigurablePage) editors.get(propertyName);
        return page != null ? page : defaultCreator;
    }

    public Component createEditorComponent() {
        if (panel == null) {
            panel = new JPanel(new BorderLayout());
            panel.setOpaque(false);
            valueLabel = new JLabel(String.valueOf(getModel().getValue()));
            button = new JButton("...");
            button.setEnabled(enabled && !readOnly);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    openEditor();
                }
            });
            panel.add(valueLabel, BorderLayout.CENTER);
            panel.add(button, BorderLayout.EAST);
        }
        return panel;
    }

    public Component createLabelComponent() {
        return null;
    }

    /** Shows the property's page in a dialog over the inspector; OK applies it. */
    public void openEditor() {
        ConfigurablePage page = findEditor(getModel().getName());
        if (page == null) {
            return;
        }
        int answer = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(panel),
                page.createArea(isDefaultLevel()), page.getTitle(), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            page.apply();
        }
    }

    /** Whether the property is one of the "$default" level, whose page then edits the defaults. */
    public boolean isDefaultLevel() {
        PropertyMap map = ((PropertyEditor) getModel()).getPropertyMap();
        return map instanceof ConfigPropertyMap && "$default".equals(((ConfigPropertyMap) map).getLevel().getName());
    }

    public void onValueChanged(Object newValue) {
        super.onValueChanged(newValue);
        if (valueLabel != null) {
            valueLabel.setText(String.valueOf(newValue));
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (button != null) {
            button.setEnabled(enabled && !readOnly);
        }
    }

    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        if (button != null) {
            button.setEnabled(enabled && !readOnly);
        }
    }

    public void dispose() {
        panel = null;
        valueLabel = null;
        button = null;
        super.dispose();
    }
}
