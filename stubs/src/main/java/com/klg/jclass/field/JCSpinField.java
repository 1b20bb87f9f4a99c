/*
 * Stand-in for com.klg.jclass.field.JCSpinField of the JClass Field library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * A field whose value is stepped up and down (arrow keys or mouse wheel) by its validator's
 * increment, or through its pick list.
 */
public class JCSpinField extends JCComboField {

    public JCSpinField() {
        super();
        installSpin();
    }

    public JCSpinField(Class valueClass, JCValidator validator) {
        super(valueClass, validator);
        installSpin();
    }

    private void installSpin() {
        getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    spin(e.getKeyCode() == KeyEvent.VK_UP ? 1 : -1);
                    e.consume();
                }
            }
        });
        addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                spin(-e.getWheelRotation());
            }
        });
    }

    /** Steps the value by steps increments. */
    public void spin(int steps) {
        commitEdit();
        if (getValidator() != null && field.getState() != Field.INVALID) {
            setValue(getValidator().add(getValue(), steps));
        }
    }
}
