package com.cyrenia.openapi.ide.command;

import com.cyrenia.openapi.ide.IdeContext;

/**
 * Tells a command listener which item was chosen or is checked, and on what.
 */
public interface IdeCommandEvent {

    /**
     * Returns the item.
     * @return the item
     */
    IdeCommandItem getCommandItem();

    /**
     * Returns the elements the command works on (the selection).
     * @return the context
     */
    IdeContext getElementContext();

    /**
     * Tells whether the command was invoked by a keyboard shortcut.
     * @return true for a shortcut
     */
    boolean isInvokedByShortcut();
}
