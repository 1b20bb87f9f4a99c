/*
 * Builds a ProjectInterface for a file and may throw IOException.
 */
package com.cyrenia.together.service.project;

public interface ProjectFactory {
    public ProjectInterface newProjectInterface(com.cyrenia.together.service.io.VirtualFile file) throws java.io.IOException;
}
