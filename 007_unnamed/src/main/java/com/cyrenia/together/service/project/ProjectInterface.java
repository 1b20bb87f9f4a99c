package com.cyrenia.together.service.project;

import COM.objectspace.jgl.UnaryPredicate;

import java.util.Enumeration;

/**
 * A project is a file with string properties and a set of roots, each rooted at a VirtualFile.
 */
public interface ProjectInterface {
    /**
     * The file is set separately from construction, so initialize can follow once it is bound.
     */
    public void setVirtualFile(com.cyrenia.together.service.io.VirtualFile file);
    public void initialize();

    public com.cyrenia.together.service.io.VirtualFile getVirtualFile();
    public com.cyrenia.together.service.io.VirtualFile getProjectDirectory();
    public void setProjectProperty(String key, String value);
    public String getProjectProperty(String key);
    /**
     * Returns defaultValue when the key has no value.
     */
    public String getProjectProperty(String key, String defaultValue);

    /**
     * Both overloads return the root that was added, taking either a VirtualFile or a path string.
     */
    public com.cyrenia.together.service.project.ProjectRoot addRoot(final com.cyrenia.together.service.io.VirtualFile file);
    public com.cyrenia.together.service.project.ProjectRoot addRoot(final String file);
    public Enumeration roots();

    /*
     * hasRootsFromPath
     * Returns true, when there are roots from the specified path and package prefix.
     */
    public boolean hasRootsFromPath(String path, UnaryPredicate org);
    
    /*
     * loadRootsFromPath
     * Loads all files from the specified path and package prefix with the
     * registered filetypes.
     */
    public void loadRootsFromPath(String path, UnaryPredicate org);
   
    /*
     * unloadRootsFromPath
     * Removes all files from the specified path and package prefix with the
     * registered filetypes.
     */
    public void unloadRootsFromPath(String path, UnaryPredicate org);
   
    public void removeRoot(com.cyrenia.together.service.project.ProjectRoot root);

    /**
     * getRoot and findRoot take the same argument; how they differ is not shown, so check the
     * implementation before swapping them.
     */
    public com.cyrenia.together.service.project.ProjectRoot getRoot(com.cyrenia.together.service.io.VirtualFile virtualFile);
    public com.cyrenia.together.service.project.ProjectRoot findRoot(com.cyrenia.together.service.io.VirtualFile virtualFile);

    public com.cyrenia.openapi.util.properties.IProperties getProperties();
    public com.cyrenia.openapi.util.properties.IProperties getUserProperties();

    public void saveProperties(com.cyrenia.together.service.io.VirtualFile virtualFile) throws java.io.IOException;
    public boolean hasRoot(com.cyrenia.together.service.io.VirtualFile virtualFile);

    /**
     * The boolean result is not described here; callers should not assume what true means.
     */
    public boolean copyPropertiesFrom(com.cyrenia.openapi.util.properties.IProperties source);
}
