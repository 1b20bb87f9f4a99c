/*
 * Stand-in for com.klg.jclass.swing.util.WindowMenuItem of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.swing.util;

import javax.swing.JInternalFrame;

/**
 * An item of the MDI "Window" menu: a number, the frame's title, and the frame as user data.
 */
public class WindowMenuItem extends UserMenuItem {

    public WindowMenuItem(String prefix, char mnemonic, JInternalFrame frame) {
        super(prefix + frame.getTitle(), frame);
        setMnemonic(mnemonic);
    }

    public JInternalFrame getFrame() {
        return (JInternalFrame) userData;
    }
}
