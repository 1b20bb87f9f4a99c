/*
 * Opens a project from a file or an existing ProjectInterface, and picks a file for a new project,
 * starting from a suggested directory.
 */
package com.cyrenia.together.service.project;

public interface ProjectUtil {
    public void openProject(com.cyrenia.together.service.io.VirtualFile file);
    public void openProject(com.cyrenia.together.service.project.ProjectInterface project);
    public com.cyrenia.together.service.io.VirtualFile getNewProjectFile(String suggestedDirectoryPath);
}
