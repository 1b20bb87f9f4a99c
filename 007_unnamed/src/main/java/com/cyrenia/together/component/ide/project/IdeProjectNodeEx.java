package com.cyrenia.together.component.ide.project;

import com.cyrenia.openapi.ide.project.IdeProjectNode;

/**
 * Defines an extended IDE project node.
 * 
 * @see com.cyrenia.openapi.ide.project.IdeProjectNode
 * 
 */
public interface IdeProjectNodeEx extends IdeProjectNode {

    /**
     * Sets a language.
     * 
     * @param language The new language.
     * 
     * @see        com.cyrenia.openapi.ide.project.IdeProjectNode
     */
    void setLanguage(String language);

    /**
     * Sets a package prefix.
     * 
     * @param packagePrefix The new package prefix.
     * 
     * @see        com.cyrenia.openapi.ide.project.IdeProjectNode
     */
    void setPackagePrefix(String packagePrefix);

    /**
     * Adds an extension to the set of writable file types if it has not already.
     * Restriction regarding extension are not relevant here.
     * 
     * @param extension the extension to be added.
     * 
     * @see        com.cyrenia.openapi.ide.project.IdeProjectNode
     */
    void addWritableFileType(String extension);

    /**
     * Sets the access.
     * 
     * @param access The new access.
     * 
     * @see        com.cyrenia.openapi.ide.project.IdeProjectNode
     */
    void setAccess(String access);

    /**
     * Sets a value of the property with the specified key.
     * 
     * @param        key the name of the property.
     * @param        value the new value of the property.
     * 
     * @see        com.cyrenia.openapi.ide.project.IdeProjectNode
     */
    void setProperty(String key, String value);

    /**
     * Removes an extension from the set of writable file types.
     * 
     * @param extension the extension to be removed.
     * 
     * @see        com.cyrenia.openapi.ide.project.IdeProjectNode
     */
    void removeWritableFileType(String extension);
}
