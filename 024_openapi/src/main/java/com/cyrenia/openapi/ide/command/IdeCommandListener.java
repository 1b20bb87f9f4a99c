package com.cyrenia.openapi.ide.command;

/**
 * Performs the command of an item; it is also asked to update the item's state.
 */
public interface IdeCommandListener extends IdeCommandCheckListener {

    /**
     * Performs the command.
     * @param event the event
     */
    void actionPerformed(IdeCommandEvent event);
}
