/*
 * Stand-in for com.klg.jclass.util.swing.JCMessageHelper of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows messages to the user in option pane dialogs.
 */
public class JCMessageHelper {

    /** type is a JOptionPane message type (0 error, 1 information, 2 warning...). */
    public static void showMessage(Component parent, String title, String message, int type) {
        JOptionPane.showMessageDialog(parent, message, title, type);
    }

    public static void showError(String title, String message) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }
}
