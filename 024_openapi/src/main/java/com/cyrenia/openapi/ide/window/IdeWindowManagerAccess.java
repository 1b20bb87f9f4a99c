package com.cyrenia.openapi.ide.window;

import com.cyrenia.openapi.ide.IdeAccess;

/**
 * Gives access to the window manager of the IDE.
 */
public abstract class IdeWindowManagerAccess {

    /**
     * Returns the window manager, or null while the IDE manager is not set.
     * @return the window manager
     */
    public static IdeWindowManager getWindowManager() {
        return IdeAccess.getWindowManager();
    }
}
