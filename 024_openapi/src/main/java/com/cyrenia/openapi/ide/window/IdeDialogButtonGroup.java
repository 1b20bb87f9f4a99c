package com.cyrenia.openapi.ide.window;

import com.cyrenia.openapi.util.enum_.AbstractButtonEnumeration;

import javax.swing.AbstractButton;

/**
 * The buttons of a dialog, made by <code>IdeWindowManager.createButtonGroup</code> and
 * shown by <code>IdeDialogButtonPanel</code> or <code>showOptionDialog</code>.
 */
public interface IdeDialogButtonGroup {

    /**
     * Adds a button.
     * @param button the button
     */
    void add(AbstractButton button);

    /**
     * Returns the buttons in the order they were added.
     * @return the buttons
     */
    AbstractButtonEnumeration elements();
}
