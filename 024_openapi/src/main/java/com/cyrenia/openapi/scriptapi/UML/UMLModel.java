package com.cyrenia.openapi.scriptapi.UML;

import java.io.File;

/**
 * Script-API view of the UML model of the open project; scripts get it from
 * APIManager.getUMLModel().
 */
public interface UMLModel {
    /**
     * Returns the package of the diagram open in the IDE, or null.
     */
    UMLPackage getCurrentPackage();
    /**
     * Returns the diagram with the given qualified name, or null.
     */
    UMLPackage getDiagramByName(String name);
    /**
     * Returns the element with the given qualified name, or null.
     */
    UMLElement getElementByName(String name);
    /**
     * Returns the node with the given qualified name, or null.
     */
    UMLNode getNodeByName(String name);
    /**
     * Returns the node with the given name, looked up from the container.
     */
    UMLNode getNodeByName(String name, UMLNode container);
    /**
     * Returns the node the type refers to, or null.
     */
    UMLNode getNodeByType(UMLType type);
    /**
     * Returns the project file.
     */
    File getProjectFile();
    /**
     * Returns the path relative to the project.
     */
    String getRelativePath(String absolutePath);
    /**
     * Returns the root package of the project, or null.
     */
    UMLPackage getRootPackage();
    /**
     * Determines whether link attributes are included.
     */
    boolean isIncludeLinkAttribute();
    /**
     * Determines whether only model elements are included.
     */
    boolean isIncludeModelOnly();
    /**
     * Determines whether pure link attributes are included.
     */
    boolean isIncludePureLinkAttribute();
    /**
     * Determines whether only visible elements are included.
     */
    boolean isIncludeVisibleOnly();
    /**
     * Sets whether link attributes are included.
     */
    void setIncludeLinkAttribute(boolean value);
    /**
     * Sets whether only model elements are included.
     */
    void setIncludeModelOnly(boolean value);
    /**
     * Sets whether pure link attributes are included.
     */
    void setIncludePureLinkAttribute(boolean value);
    /**
     * Sets whether only visible elements are included.
     */
    void setIncludeVisibleOnly(boolean value);
    /**
     * Brings the diagrams up to date with the model.
     */
    void updateDiagrams();
    /**
     * Writes changed editor buffers to their files.
     */
    void updateFileBuffers();
}
