package com.cyrenia.openapi.ide.project;

import com.cyrenia.openapi.ide.IdeAccess;

/**
 * Gives access to the project manager of the IDE.
 */
public abstract class IdeProjectManagerAccess {

    /**
     * Returns the project manager, or null while the IDE manager is not set.
     * @return the project manager
     */
    public static IdeProjectManager getProjectManager() {
        return IdeAccess.getProjectManager();
    }
}
