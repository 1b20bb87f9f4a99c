package com.cyrenia.together.service.windowSystem;

/**
 * Holds the window manager of the IDE; null until the window system addin has started.
 */
public class WindowSystemAccess {
    public static WindowManager myWindowManager = null;

    public static WindowManager getWindowManager() {
        return myWindowManager;
    }

    public static void setWindowManager(WindowManager windowManager) {
        myWindowManager = windowManager;
    }
}
