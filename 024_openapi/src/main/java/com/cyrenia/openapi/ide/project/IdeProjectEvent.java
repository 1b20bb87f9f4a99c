package com.cyrenia.openapi.ide.project;

/**
 * Tells an <code>IdeProjectListener</code> which project opened or closes.
 */
public interface IdeProjectEvent {

    /**
     * Returns the project.
     * @return the project
     */
    IdeProject getProject();
}
