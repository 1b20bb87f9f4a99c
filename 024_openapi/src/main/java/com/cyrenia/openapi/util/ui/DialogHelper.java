package com.cyrenia.openapi.util.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Keyboard helpers for dialogs: the default button and actions bound to Enter, Escape
 * or another key anywhere in the dialog.
 */
public abstract class DialogHelper {

    /**
     * Makes the button the default button of the dialog (pressed by Enter).
     */
    public static void setDefaultButton(JDialog dialog, JButton button) {
        dialog.getRootPane().setDefaultButton(button);
    }

    /**
     * Runs the listener when Escape is pressed in the dialog.
     */
    public static void bindEscapeKeyAction(JDialog dialog, ActionListener listener) {
        bindKeyAction(dialog, KeyEvent.VK_ESCAPE, listener, "Escape");
    }

    /**
     * Runs the listener when Enter is pressed in the dialog.
     */
    public static void bindEnterKeyAction(JDialog dialog, ActionListener listener) {
        bindKeyAction(dialog, KeyEvent.VK_ENTER, listener, "Enter");
    }

    /**
     * Runs the listener, with the command, when the key is pressed in the dialog.
     * @param dialog the dialog
     * @param keyCode the key, a KeyEvent.VK_ code
     * @param listener the listener
     * @param command the action command of the events
     */
    public static void bindKeyAction(JDialog dialog, int keyCode, ActionListener listener, String command) {
        dialog.getRootPane().registerKeyboardAction(listener, command, KeyStroke.getKeyStroke(keyCode, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Makes a key listener for a component that consumes the key itself (a table or a
     * tree): it passes the key on to the action bound to it in the component's window.
     * @param component the component
     * @param keyCode the key, a KeyEvent.VK_ code
     * @return the key listener
     */
    public static KeyListener createKeyListener(final Component component, final int keyCode) {
        return new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() != keyCode || e.getModifiers() != 0) {
                    return;
                }
                JRootPane rootPane = SwingUtilities.getRootPane(component);
                if (rootPane == null) {
                    return;
                }
                KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, 0);
                ActionListener action = rootPane.getActionForKeyStroke(keyStroke);
                if (action != null) {
                    e.consume();
                    action.actionPerformed(new ActionEvent(component, ActionEvent.ACTION_PERFORMED,
                            KeyEvent.getKeyText(keyCode)));
                }
            }
        };
    }
}
