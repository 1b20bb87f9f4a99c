/*
 * Stand-in for com.klg.jclass.cell.JCKeyModifier of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell;

import java.awt.event.KeyEvent;
import java.io.Serializable;

/**
 * A key code with a modifier mask, as reserved by a cell editor for its own use.
 */
public class JCKeyModifier implements Serializable {

    public int key;
    public int modifier;

    public JCKeyModifier(int key, int modifier) {
        this.key = key;
        this.modifier = modifier;
    }

    /** True when the event is this key and carries at least this modifier mask. */
    public boolean matches(KeyEvent e) {
        return e.getKeyCode() == key && (e.getModifiers() & modifier) == modifier;
    }
}
