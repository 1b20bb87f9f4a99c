package com.cyrenia.openapi.ide.project;

import com.cyrenia.openapi.util.VetoException;

import java.util.EventListener;

/**
 * Listens to projects opening and closing.
 */
public interface IdeProjectListener extends EventListener {

    /**
     * Called after a project opened.
     * @param event the event
     */
    void projectOpened(IdeProjectEvent event);

    /**
     * Called before a project closes; the listener may refuse.
     * @param event the event
     * @throws VetoException to keep the project open
     */
    void projectCloseQuery(IdeProjectEvent event) throws VetoException;

    /**
     * Called after a project closed.
     * @param event the event
     */
    void projectClosed(IdeProjectEvent event);
}
