package com.cyrenia.openapi.ide.project;

/**
 * Knows the open project and the projects by file, and tells listeners about projects
 * opening and closing.
 */
public interface IdeProjectManager {

    /**
     * Returns the open project.
     * @return the project, or null when none is open
     */
    IdeProject getActiveProject();

    /**
     * Returns the project of a file (it need not be open).
     * @param url the project file
     * @return the project
     */
    IdeProject getProject(String url);

    void addProjectListener(IdeProjectListener listener);

    void removeProjectListener(IdeProjectListener listener);
}
