package com.cyrenia.together.impl.windowSystem;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.openapi.ide.project.IdeProjectAdapter;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;

/**
 * Enables the action while a project is open.
 */
public final class WindowManagerImplClosure5 extends IdeProjectAdapter {
    public final ActionBase action;

    public WindowManagerImplClosure5(ActionBase action) {
        this.action = action;
    }

    /**
     * Each open or close event sets the state directly, so it follows the last project event
     * received.
     */
    public void projectClosed(IdeProjectEvent e) {
        action.setEnabled(false);
    }

    public void projectOpened(IdeProjectEvent e) {
        action.setEnabled(true);
    }
}
