package com.cyrenia.openapi.util.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A field with a chooser button at its right ("..." or a folder for files) that runs
 * an action.
 */
public class ExtendedControl extends JPanel {

    /** Chooser type: a general chooser button. */
    public static final int CHOOSER = 0;
    /** Chooser type: a file chooser button. */
    public static final int FILE_CHOOSER = 1;

    private Component myField;
    private AbstractButton myButton;
    private ActionListener myListener;

    /**
     * @param chooserType CHOOSER or FILE_CHOOSER
     * @param field the field, or null for a button alone
     * @param listener run when the button is pressed
     */
    public ExtendedControl(int chooserType, Component field, ActionListener listener) {
        this(field, chooserType == FILE_CHOOSER ? getFileChooserButton() : getChooserButton());
        myListener = listener;
        myButton.addActionListener(listener);
    }

    /**
     * @param text the text of the button
     * @param icon the icon of the button, or null
     * @param field the field, or null for a button alone
     * @param listener run when the button is pressed
     */
    public ExtendedControl(String text, Icon icon, Component field, ActionListener listener) {
        this(field, makeButton(text, icon));
        myListener = listener;
        myButton.addActionListener(listener);
    }

    private ExtendedControl(Component field, AbstractButton button) {
        super(new BorderLayout(2, 0));
        myField = field;
        myButton = button;
        if (field != null) {
            add(field, BorderLayout.CENTER);
        }
        add(button, BorderLayout.EAST);
    }

    /**
     * Makes a "..." button.
     * @return the button
     */
    public static JButton getChooserButton() {
        return makeButton("...", null);
    }

    /**
     * Makes a button with the folder icon of the look and feel ("..." without one).
     * @return the button
     */
    public static JButton getFileChooserButton() {
        Icon folder = UIManager.getIcon("FileView.directoryIcon");
        return folder == null ? makeButton("...", null) : makeButton(null, folder);
    }

    private static JButton makeButton(String text, Icon icon) {
        JButton button = new JButton(text, icon);
        button.setMargin(new Insets(0, 2, 0, 2));
        return button;
    }

    /**
     * Enables or disables the field and the button.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (myField != null) {
            myField.setEnabled(enabled);
        }
        myButton.setEnabled(enabled);
    }

    /**
     * Stops the button from running the action.
     */
    public void dispose() {
        myButton.removeActionListener(myListener);
    }
}
