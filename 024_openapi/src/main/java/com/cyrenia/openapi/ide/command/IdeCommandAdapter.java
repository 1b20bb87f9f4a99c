package com.cyrenia.openapi.ide.command;

/**
 * A command listener that leaves the item's state as it is and does nothing when
 * chosen; subclasses override what they handle.
 */
public abstract class IdeCommandAdapter implements IdeCommandListener {

    public void checkStatus(IdeCommandEvent event) {
    }

    public void actionPerformed(IdeCommandEvent event) {
    }
}
