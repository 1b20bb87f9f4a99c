package com.cyrenia.openapi.ide.inspector.util.editors;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Edits a Boolean value with a check box.
 */
public class SwingBooleanEditor extends SwingEditorSupport {

    /** An editor whose check box stands in the middle of the cell. */
    public static final SwingBooleanEditor CENTER_ALIGNED = new SwingBooleanEditor(SwingConstants.CENTER);

    private JCheckBox myCheckBox = new JCheckBox();

    /**
     * The editor PropertyEditorManager builds for Boolean values (IdeInspectorManagerAccess):
     * its check box stands where the inspector's renderer draws it, at the left.
     */
    public SwingBooleanEditor() {
        this(SwingConstants.LEFT);
    }

    /**
     * @param alignment where the check box stands, a SwingConstants value
     */
    public SwingBooleanEditor(int alignment) {
        myCheckBox.setHorizontalAlignment(alignment);
        myCheckBox.setOpaque(false);
        myCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingBooleanEditor.super.setValue(myCheckBox.isSelected() ? Boolean.TRUE : Boolean.FALSE);
                fireEditingStopped();
            }
        });
        panel = new JPanel(new BorderLayout());
        panel.add(myCheckBox, BorderLayout.CENTER);
    }

    public void setValue(Object value) {
        super.setValue(value);
        myCheckBox.setSelected(Boolean.TRUE.equals(value));
    }

    public Object getValue() {
        return myCheckBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
    }
}
