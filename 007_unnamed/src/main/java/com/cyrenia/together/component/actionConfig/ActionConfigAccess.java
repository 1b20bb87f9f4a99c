/*
 * Holds a single static ActionConfigManager shared program-wide: the setter stores it only while
 * the field is null and throws otherwise, and the getter returns null until then.
 */
package com.cyrenia.together.component.actionConfig;

public abstract class ActionConfigAccess {
    // ============================================
    // Manager
    // ============================================
    public static ActionConfigManager myManager;

    public static ActionConfigManager getActionConfigManager() {
        return myManager;
    }

    public static void setActionConfigManager(ActionConfigManager manager) {
        if (myManager != null)
            throw new RuntimeException("ActionConfigAccess: can not set ActionConfigManager instance twice");
        myManager = manager;
    }
}
