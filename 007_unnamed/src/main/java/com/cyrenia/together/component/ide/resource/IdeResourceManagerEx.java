package com.cyrenia.together.component.ide.resource;

import com.cyrenia.openapi.ide.resource.IdeResourceManager;
import com.cyrenia.openapi.util.enum_.StringEnumeration;

import java.net.URL;
import java.util.Enumeration;

import javax.swing.Icon;

/**
 * Defines an extended resource manager.
 * Extended resource manager is a collection of entries where each entry has an entry name.
 * Each entry has a category.
 * 
 * 
 */
public interface IdeResourceManagerEx extends IdeResourceManager {
    /**
     * Retrieves the provided category's entries.
     * 
     * @param categoryName the category of wished entries or <code>null</code>.
     * 
     * @return the enumeration of entry keys for the given category or <code>null</code> if there is no
     *              matching category.
     */
    Enumeration getCategory(String categoryName);

    /**
     * Retrieves the string presentation of the given id.
     * 
     * @param id the object id.
     * 
     * @return the string presentation of the given id.
     */
    String getPresentableName(String id);

    /**
     * Retrieves the description of the given id.
     * 
     * @param id the object id.
     * 
     * @return the description of the given id.
     */
    String getDescription(String id);

    /**
     * Retrieves the help URL of the given id.
     * 
     * @param id the object id.
     * 
     * @return the help URL of the given id.
     */
    String getHelpURL(String id);

    /**
     * Retrieves the icon of the given id.
     * 
     * @param id the object id.
     * @param iconType the icon type.
     * 
     * @return the icon of the given id.
     */
    Icon getIcon(String id, String iconType);

    /**
     * Retrieves the URL of the icon of the given id.
     * 
     * @param id the object id.
     * @param iconType the icon type.
     * 
     * @return the icon URL of the given id.
     */
    URL getIconURL(String id, String iconType);

    /**
     * Retrieves the string presentation of the given diagram category.
     * 
     * @param id the category id.
     * 
     * @return the string presentation of the given id.
     */
    String getDiagramPresentableName(String id);

    /**
     * Retrieves the list of the supported file category IDs.
     * 
     * @return the list of the supported file category IDs.
     */
    StringEnumeration fileCategories();

    /**
     * Retrieves the extensions of the given file category.
     * 
     * @param category the category.
     * 
     * @return the extensions of the given file category.
     */
    Enumeration fileCategoryExtensions(String category);

    /**
     * Retrieves the file category of the given file extension.
     * 
     * @param extension the file extension.
     * 
     * @return the file type or {@code null} if none exists.
     */
    String getFileCategory(String extension);

    /**
     * Retrieves the icon for the given file category.
     * 
     * @param category the category.
     * @param iconType the icon type.
     * 
     * @return the icon or {@code null} if none exists.
     */
    Icon getFileCategoryIcon(String category, String iconType);

    /**
     * Retrieves the string presentation of the given file type.
     * 
     * @param category the category.
     * 
     * @return the presentable name of the given category.
     * 
     * @see com.cyrenia.together.component.ide.IdeBaseImpl#getFilePresentableName(String, boolean)
     */
    String getFileCategoryPresentableName(String category);

    /**
     * Retrieves the description of the given file type.
     * 
     * @param category the category.
     * 
     * @return the file type description.
     * 
     * @see com.cyrenia.together.component.ide.IdeBaseImpl#getFileDescription(String)
     */
    String getFileCategoryDescription(String category);

    /**
     * Retrieves the help URL of the given file type.
     * 
     * @param category the category.
     * 
     * @return the file type help URL.
     * 
     * @see com.cyrenia.together.component.ide.IdeBaseImpl#getFileHelpURL(String)
     */
    String getFileCategoryHelpURL(String category);

    /**
     * Retrieves the program language of the given file type.
     * 
     * @param category the category.
     * 
     * @return the file type program language.
     * 
     * @see com.cyrenia.together.component.ide.IdeBaseImpl#getFileLanguage(String)
     */
    String getFileCategoryLanguage(String category);

    /**
     * Retrieves the supertype id of the given file type.
     * 
     * @param category the category.
     * 
     * @return the supertype id.
     */
    String getFileCategoryType(String category);
}
