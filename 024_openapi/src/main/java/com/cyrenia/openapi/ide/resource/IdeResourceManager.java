package com.cyrenia.openapi.ide.resource;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;

import java.net.URL;

import javax.swing.Icon;

/**
 * Gives the icons, presentable names and file types the IDE shows for model elements
 * and files. Icon types are "small" and "large".
 */
public interface IdeResourceManager {

    /**
     * Returns an icon of the IDE's resources.
     * @param path the path of the icon in the resources
     * @return the icon, or null if there is none
     */
    Icon getIcon(String path);

    /**
     * Returns the icon of a model element.
     * @param element the element
     * @param iconType "small" or "large"
     * @return the icon
     */
    Icon getIcon(RwiElement element, String iconType);

    /**
     * Returns the location of the icon of a model element.
     * @param element the element
     * @param iconType "small" or "large"
     * @return the location of the icon
     */
    URL getIconURL(RwiElement element, String iconType);

    /**
     * Returns the name of the kind of a model element, as shown to the user.
     * @param element the element
     * @return the presentable name
     */
    String getPresentableName(RwiElement element);

    /**
     * Returns the name of the kind of a diagram, as shown to the user.
     * @param diagram the diagram
     * @return the presentable name
     */
    String getDiagramPresentableName(RwiDiagram diagram);

    /**
     * Returns the file type (category) of a file, found by its extension.
     * @param fileName the file name
     * @return the file type, or null if unknown
     */
    String getFileType(String fileName);

    /**
     * Returns the language of the sources of a file, found by its extension.
     * @param fileName the file name
     * @return the language, or null if the file is no source
     */
    String getFileLanguage(String fileName);

    /**
     * Returns the icon of a file, found by its file type.
     * @param fileName the file name
     * @param iconType "small" or "large"
     * @return the icon
     */
    Icon getFileIcon(String fileName, String iconType);
}
