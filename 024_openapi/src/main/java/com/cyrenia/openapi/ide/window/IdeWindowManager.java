package com.cyrenia.openapi.ide.window;

import java.awt.Component;
import java.awt.Image;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;
import com.cyrenia.openapi.util.function.UnaryOperation;

/**
 * Makes the dialogs, file choosers and standard buttons of the IDE. Dialog types:
 * 0 plain, 1 information, 2 warning, 3 error, 5 question. Standard button keys are
 * those of {@link IdeButtonType} ("ok", "cancel", "yes", "no").
 */
public interface IdeWindowManager {

    /**
     * Makes an empty dialog group.
     * @return the button group
     */
    IdeDialogButtonGroup createButtonGroup();

    /**
     * Makes a dialog that belongs to the window of the component.
     * @param relativeSource the component, or null for the main window
     * @return the dialog
     */
    JDialog createDialog(Component relativeSource);

    /**
     * Makes a file chooser that starts at the file.
     * @param fileName the file or folder to start at, or null
     * @return the file chooser
     */
    IdeFileChooser createFileChooser(String fileName);

    /**
     * Gives a button the text, mnemonic and behaviour of a standard button.
     * @param button the button, or null to have one made
     * @param key the key of the standard button
     * @return the button
     */
    AbstractButton setupStandardButton(AbstractButton button, String key);

    /**
     * Shows the customizer of a bean.
     * @return true if the user confirmed
     */
    boolean customize(Object object, String title, String helpTopic);

    /**
     * Returns the icon of the application.
     * @return the icon image
     */
    Image getApplicationIconImage();

    void showMessageDialog(String title, int type, Object message);

    void showMessageDialog(Component parent, String title, int type, Object message);

    /**
     * Asks a question with the buttons of the keys.
     * @return the key of the button pressed
     */
    String showConfirmDialog(String title, Object message, String[] options);

    String showConfirmDialog(Component parent, String title, Object message, String[] options);

    /**
     * Shows a dialog with the buttons of the keys.
     * @return the key of the button pressed
     */
    String showOptionDialog(Component parent, String title, int type, Object message, String[] options, String helpTopic);

    /**
     * Shows a dialog with the buttons of the group.
     * @return the button pressed
     */
    AbstractButton showOptionDialog(Component parent, String title, int type, Object message, IdeDialogButtonGroup buttons, String helpTopic);

    /**
     * Lets the user select model elements below the root.
     * @param root the element to start at, or null for the whole model
     * @param scope the kinds of elements offered
     * @return the selected elements
     */
    Vector showElementsSelectorDialog(RwiElement root, int scope);

    /**
     * Lets the user select model elements below the root, filtered by conditions.
     * @return the selected elements
     */
    Vector showElementsSelectorDialog(RwiElement root, UnaryCondition elementPredicate, UnaryCondition leafPredicate,
                                      boolean isMultipleSelectionAllowed, UnaryCondition categoryPredicate,
                                      UnaryOperation nodeRenderer);
}
