package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;

import javax.swing.DefaultComboBoxModel;

/**
 * Edits a value chosen from the values the property lists in its
 * "enumerationValues" attribute.
 */
public class SwingEnumEditor extends SwingComboBoxEditor {

    public SwingEnumEditor() {
        super(new DefaultComboBoxModel());
    }

    /**
     * Fills the list with the property's "enumerationValues", then takes its value.
     */
    public void init(IdeInspectorProperty property) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
        model.removeAllElements();
        Object[] values = (Object[]) property.getValue("enumerationValues");
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                model.addElement(values[i]);
            }
        }
        super.init(property);
    }
}
