package com.cyrenia.openapi.ide.command;

import com.cyrenia.openapi.ide.IdeAccess;

/**
 * Gives access to the command manager of the IDE.
 */
public abstract class IdeCommandManagerAccess {

    /**
     * Returns the command manager, or null while the IDE manager is not set.
     * @return the command manager
     */
    public static IdeCommandManager getCommandManager() {
        return IdeAccess.getCommandManager();
    }
}
