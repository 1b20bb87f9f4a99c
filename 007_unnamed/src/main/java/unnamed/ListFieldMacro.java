package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The inspector field macro "ListField": a property with several values, kept as one property of
 * the item's key per value (the way model elements keep multi-valued properties), shown as a list.
 * "Add..." asks for a value and adds a property under the key when the map allows it; "Remove"
 * sets the selected properties to null, which takes them out of the map. The list follows later
 * changes of the key.
 */
public class ListFieldMacro extends AbstractQuery {

    public Object execute(Context context) {
        CustomInspectorPropertyContext pc = (CustomInspectorPropertyContext) context.getInstanceOf(
                ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));

        if (pc.getNode() != null)
            pc.getNode().setExpandable(false);
        PropertyMap pm = pc.getPropertyMap();
        String key = pc.getKey();
        PropertyProviderAdapter ppa = new PropertyProviderAdapter(pm, key);
        ListFieldView view = new ListFieldView(new DefaultPropertyModel(key, pc.getName(), null,
                pc.isReadOnly() || !ppa.isWritable(), pc.isEnabled()), ppa);
        ppa.addPropertyMapListener(view);
        return view;
    }

    public static void register() {
        QueryManager.getInstance().registerMacro(new ListFieldMacro(), "ListField", new Class[] {
                ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext") });
    }

    /**
     * The list of the values of one key with its Add and Remove buttons.
     */
    public static class ListFieldView extends BasicInspectorPropertyView implements PropertyMapListener {
        public PropertyProviderAdapter provider;
        /** The properties shown, in the order of the list rows. */
        public Vector shown = new Vector();
        public DefaultListModel listModel = new DefaultListModel();
        public JList list;
        public JButton addButton;
        public JButton removeButton;
        public JPanel panel;

        public ListFieldView(PropertyModel model, PropertyProviderAdapter provider) {
            super(model);
            this.provider = provider;
            reload();
        }

        /** Reads the values of the key again; properties without a value are not shown. */
        public void reload() {
            shown.removeAllElements();
            listModel.removeAllElements();
            for (Enumeration e = provider.properties(); e.hasMoreElements();) {
                Property p = (Property) e.nextElement();
                if (p.getValue() == null)
                    continue;
                shown.addElement(p);
                listModel.addElement(String.valueOf(p.getValue()));
            }
        }

        public Component createEditorComponent() {
            if (panel == null) {
                panel = new JPanel(new BorderLayout(5, 5));
                panel.setOpaque(false);
                list = new JList(listModel);
                list.setVisibleRowCount(4);
                addButton = new JButton("Add...");
                addButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        addValue();
                    }
                });
                removeButton = new JButton("Remove");
                removeButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        removeSelected();
                    }
                });
                JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
                buttons.setOpaque(false);
                buttons.add(addButton);
                buttons.add(removeButton);
                JPanel east = new JPanel(new BorderLayout());
                east.setOpaque(false);
                east.add(buttons, BorderLayout.NORTH);
                panel.add(new JScrollPane(list), BorderLayout.CENTER);
                panel.add(east, BorderLayout.EAST);
                updateButtons();
            }
            return panel;
        }

        public Component createLabelComponent() {
            return null;
        }

        /** Asks for a new value and adds it under the key; an empty answer adds nothing. */
        public void addValue() {
            Object answer = JOptionPane.showInputDialog(panel, model.getUiName());
            if (answer == null || "".equals(answer) || !provider.canAddProperty(answer))
                return;
            updatingModel = true;
            try {
                provider.addProperty(answer);
            } finally {
                updatingModel = false;
            }
            reload();
        }

        /** Clears the selected values; a property that cannot be cleared stays. */
        public void removeSelected() {
            int[] rows = list.getSelectedIndices();
            updatingModel = true;
            try {
                for (int i = 0; i < rows.length; i++) {
                    Property p = (Property) shown.elementAt(rows[i]);
                    if (p.canSetValue(null))
                        p.setValue(null);
                }
            } finally {
                updatingModel = false;
            }
            reload();
        }

        /** Another editor changed the key: the list is read again. */
        public void propertiesChanged(PropertyMapEvent e) {
            if (!updatingModel)
                reload();
        }

        public void updateButtons() {
            if (addButton != null)
                addButton.setEnabled(enabled && !readOnly);
            if (removeButton != null)
                removeButton.setEnabled(enabled && !readOnly);
        }

        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            updateButtons();
        }

        public void setReadOnly(boolean readOnly) {
            super.setReadOnly(readOnly);
            updateButtons();
        }

        public void dispose() {
            provider.removePropertyMapListener(this);
            panel = null;
            list = null;
            addButton = null;
            removeButton = null;
            super.dispose();
        }
    }
}
