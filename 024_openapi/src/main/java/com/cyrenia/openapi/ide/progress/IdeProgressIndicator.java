package com.cyrenia.openapi.ide.progress;

import java.awt.Component;

/**
 * Shows the progress of running tasks; each task is known by its owner object.
 */
public interface IdeProgressIndicator {

    /**
     * Starts a task.
     * @param owner the owner of the task
     * @param cancelable true if the user may cancel it
     * @param total the number of steps
     * @param name the name shown, or null
     * @return the progress of the task
     */
    IdeProgress start(Object owner, boolean cancelable, int total, String name);

    /**
     * Starts a task that is shown as a number of steps.
     * @param stepCount the number of steps shown
     * @return the progress of the task
     */
    IdeProgress start(Object owner, boolean cancelable, int total, String name, int stepCount);

    /**
     * Returns the progress of the task of the owner.
     * @param owner the owner
     * @return the progress, or null if the owner has no running task
     */
    IdeProgress getProgress(Object owner);

    /**
     * Returns the component that shows the progress.
     * @return the component
     */
    Component getUIComponent();
}
