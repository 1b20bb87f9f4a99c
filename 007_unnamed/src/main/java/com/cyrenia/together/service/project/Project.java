/*
 * Adds the open, close and save lifecycle, listener registration and a default root to the
 * ProjectInterface contract, and defines the text keys for project properties. Opening and closing
 * may throw the same VetoException that the open and close query callbacks of ProjectListener are
 * declared to throw. Listeners for the whole project and listeners for its roots are registered
 * separately, through ProjectListener and ProjectRootListener.
 */
package com.cyrenia.together.service.project;

public interface Project extends ProjectInterface {
    void open(com.cyrenia.together.service.io.VirtualFile virtualFile) throws java.io.IOException, com.cyrenia.openapi.util.VetoException;
    void open(String s) throws java.io.IOException, com.cyrenia.openapi.util.VetoException;
    public void close(boolean b) throws java.io.IOException, com.cyrenia.openapi.util.VetoException;
    public void save() throws java.io.IOException;
    public boolean isOpen();
    public void addProjectListener(com.cyrenia.together.service.project.ProjectListener l);
    public void removeProjectListener(com.cyrenia.together.service.project.ProjectListener l);

    public void addProjectRootListener(com.cyrenia.together.service.project.ProjectRootListener l);
    public void removeProjectRootListener(com.cyrenia.together.service.project.ProjectRootListener l);

    public com.cyrenia.together.service.project.ProjectRoot getDefaultRoot();

    /**
     * These keys start with either "project.new." or "project.default.", unlike the bare keys
     * below.
     */
    final static String NEW_PROJECT_LOCATION = "project.new.location";
    final static String NEW_PROJECT_DEFAULT_LANGUAGE = "project.default.Language";
    final static String NEW_PROJECT_INITIAL_DIAGRAM = "project.default.InitialDiagram";
    final static String NEW_PROJECT_RELEVANT_FILES = "project.default.RelevantFiles";
    final static String NEW_PROJECT_SHOW_PACKAGE_DEPENDENCIES = "project.new.showpackagedependencies";

    /**
     * LANGUAGE and DEFAULT_LANGUAGE hold the same text, "Language", so both name one property.
     */
    public final static String LANGUAGE = "Language";
    public final static String DEFAULT_LANGUAGE = "Language";
    public final static String SOURCEPATH = "SourcePath";
    public final static String INITIAL_DIAGRAM = "InitialDiagram";
    public final static String RELEVANT_FILES = "RelevantFiles";
    public final static String IGNORE_DIRECTORIES = "IgnoreDirectoies";
    public final static String VERSION = "Version";

    /**
     * A string compared as text, so "3.0" and "3" are different values.
     */
    public final static String CURRENT_VERSION = "3.0";
}
