package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLPackageEnumeration;

import java.io.File;

/**
 * The <tt>UMLModel</tt> interface is the whole UML model of the open project, the entry point of
 * this API.
 */
public interface UMLModel {
    /**
     * Returns the diagram open in the IDE, or null.
     */
    UMLPackage getCurrentDiagram();
    /**
     * Returns the package of the diagram open in the IDE, or null.
     */
    UMLPhysicalPackage getCurrentPackage();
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
     * Returns the node the type refers to, or null.
     */
    UMLNode getNodeForType(UMLType type);
    /**
     * Returns the project file.
     */
    File getProjectFile();
    /**
     * Returns the path relative to the project.
     */
    String getRelativePath(String absolutePath);
    /**
     * Returns the root package of the project.
     */
    UMLPackage getRootPackage();
    /**
     * Returns the UML element for a model object.
     */
    UMLElement getUMLElement(Object rwiObject);
    /**
     * Determines whether unsaved editor buffers are read.
     */
    boolean isIncludeFileBuffers();
    /**
     * Determines whether link attributes are included.
     */
    boolean isIncludeLinkAttribute();
    /**
     * Determines whether only model elements are included.
     */
    boolean isIncludeModelOnly();
    /**
     * Determines whether only visible elements are included.
     */
    boolean isIncludeVisibleOnly();
    /**
     * Resolves a reference (a name) in the context of the element.
     */
    UMLElement resolveReference(UMLElement element, String reference);
    /**
     * Returns the root packages of the project.
     */
    UMLPackageEnumeration rootPackages();
    /**
     * Sets whether unsaved editor buffers are read.
     */
    void setIncludeFileBuffers(boolean value);
    /**
     * Sets whether link attributes are included.
     */
    void setIncludeLinkAttribute(boolean value);
    /**
     * Sets whether only model elements are included.
     */
    void setIncludeModelOnly(boolean value);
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
    /**
     * Brings the package dependencies up to date.
     */
    void updatePackageDependencies();
}
