package com.cyrenia.together.component.ide.project;

import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectNode;

/**
 * Defines an extended IDE project.
 * 
 * @see com.cyrenia.openapi.ide.project.IdeProject
 * 
 */
public interface IdeProjectEx extends IdeProject {
    /**
     * Returns the value of the property with the specified key or the defaultValue if there is no
     * property with the specified key.
     * 
     * @param        key the name of the property.
     * @param        defaultValue the default value of the property if it does not set before.
     * 
     * @return        the value of the property with the specified key or the defaultValue if
     *                there is no property with the specified key
     * 
     * @see        com.cyrenia.openapi.ide.project.IdeProject
     */
    String getProperty(String key, String defaultValue);

    /**
     * Sets a value of the property with the specified key.
     * 
     * @param        key the name of the property.
     * @param        value the new value of the property.
     * 
     * @see        com.cyrenia.openapi.ide.project.IdeProject
     */
    void setProperty(String key, String value);

    /**
     * Sets the project name.
     * 
     * @param        name the project name.
     * 
     * @see        com.cyrenia.openapi.ide.project.IdeProject
     * @see        com.cyrenia.together.component.ide.IdeBaseImpl
     */
    void setName(String name);

    /**
     * Sets the default language of the project.
     * 
     * @param        language the default language name.
     * 
     * @see        com.cyrenia.openapi.ide.project.IdeProject
     * @see        com.cyrenia.together.component.ide.IdeBaseImpl
     */
    void setDefaultLanguage(String language);

    /**
     * Adds a root to the project.
     * 
     * @param        rootPath the path of the root element to be added.
     * 
     * @return        the added root.
     * 
     * @see        com.cyrenia.openapi.ide.project.IdeProject
     */
    IdeProjectNodeEx addRoot(String rootPath);

    /**
     * Removes a root from the project.
     * 
     * @param node the node to be removed.
     * 
     * @see        com.cyrenia.openapi.ide.project.IdeProjectNode
     */
    void removeRoot(IdeProjectNode node);
}
