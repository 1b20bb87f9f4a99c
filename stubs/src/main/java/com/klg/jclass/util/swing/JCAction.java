/*
 * Stand-in for com.klg.jclass.util.swing.JCAction of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * An action with a name, a mnemonic key and an icon.
 */
public abstract class JCAction extends AbstractAction {

    public static final String MNEMONIC = "Mnemonic";

    public JCAction(String name, int mnemonic, Icon icon) {
        super(name, icon);
        if (mnemonic != 0) {
            putValue(MNEMONIC, new Integer(mnemonic));
            putValue(Action.MNEMONIC_KEY, new Integer(Character.toUpperCase((char) mnemonic)));
        }
    }

    public int getMnemonic() {
        Integer m = (Integer) getValue(MNEMONIC);
        return m == null ? 0 : m.intValue();
    }

    /** A menu item that performs this action. */
    public javax.swing.JMenuItem createMenuItem() {
        return new javax.swing.JMenuItem(this);
    }
}
