/*
 * Edits a Color value in an inspector cell: a bordered label shows the color as its background,
 * and the "..." button opens the Swing color chooser starting at the current value. A chosen color
 * is stored and editing stops, while closing the chooser without a color cancels the edit.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits a Color value: shows the color and chooses another one with a color chooser.
 */
public class SwingColorEditor extends SwingEditorSupport {

    private JLabel mySample = new JLabel(" ");
    private JButton myButton = new JButton("...");

    public SwingColorEditor() {
        // A JLabel paints no background unless it is opaque, so without this the sample would not
        // show the color.
        mySample.setOpaque(true);
        mySample.setBorder(BorderFactory.createLineBorder(Color.black));
        myButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color chosen = JColorChooser.showDialog(panel, "Color", (Color) getValue());
                if (chosen == null) {
                    fireEditingCanceled();
                } else {
                    setValue(chosen);
                    fireEditingStopped();
                }
            }
        });
        panel = new JPanel(new BorderLayout(2, 0));
        panel.add(mySample, BorderLayout.CENTER);
        panel.add(myButton, BorderLayout.EAST);
    }

    public void setValue(Object value) {
        // Any value that is not a Color, null included, is stored as null, so the cast below
        // cannot fail.
        if (!(value instanceof Color)) {
            value = null;
        }
        super.setValue(value);
        mySample.setBackground((Color) value);
    }
}
