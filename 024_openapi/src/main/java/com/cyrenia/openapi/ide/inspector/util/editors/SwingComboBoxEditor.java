package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Edits a value by choosing it from a combo box; with an editable value any text may
 * also be typed. The values may be shown with display names and descriptions (tool
 * tips), given index for index.
 */
public class SwingComboBoxEditor extends SwingEditorSupport {

    private JComboBox myComboBox;
    private boolean mySettingValue = false;

    public SwingComboBoxEditor(ComboBoxModel model) {
        this(model, null, null);
    }

    /**
     * @param model the values
     * @param displayNames the names shown for the values, or null to show the values
     * @param descriptions the tool tips of the values, or null
     */
    public SwingComboBoxEditor(final ComboBoxModel model, final String[] displayNames, final String[] descriptions) {
        myComboBox = new JComboBox(model);
        if (displayNames != null || descriptions != null) {
            myComboBox.setRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, int index,
                                                              boolean isSelected, boolean hasFocus) {
                    int position = index;
                    for (int i = 0; position < 0 && i < model.getSize(); i++) {
                        if (model.getElementAt(i) == null ? value == null : model.getElementAt(i).equals(value)) {
                            position = i;
                        }
                    }
                    Object shown = value;
                    if (displayNames != null && position >= 0 && position < displayNames.length) {
                        shown = displayNames[position];
                    }
                    super.getListCellRendererComponent(list, shown, index, isSelected, hasFocus);
                    String tip = descriptions != null && position >= 0 && position < descriptions.length
                            ? descriptions[position] : null;
                    setToolTipText(tip == null || tip.length() == 0 ? null : tip);
                    return this;
                }
            });
        }
        myComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!mySettingValue) {
                    SwingComboBoxEditor.super.setValue(myComboBox.getSelectedItem());
                    fireEditingStopped();
                }
            }
        });
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(myComboBox);
    }

    /**
     * Lets the user type values that are not in the list.
     * @param editable true to allow typing
     */
    public void setValueEditable(boolean editable) {
        myComboBox.setEditable(editable);
    }

    /**
     * Returns the list of values.
     * @return the model of the combo box
     */
    public ComboBoxModel getModel() {
        return myComboBox.getModel();
    }

    public void setValue(Object value) {
        if (IdeInspectorProperty.UNDEFINED_VALUE.equals(value)) {
            value = null;
        }
        super.setValue(value);
        mySettingValue = true;
        try {
            myComboBox.setSelectedItem(value);
        } finally {
            mySettingValue = false;
        }
    }

    public Object getValue() {
        return myComboBox.getSelectedItem();
    }
}
