package com.cyrenia.openapi.rwi;

import com.cyrenia.openapi.rwi.enum_.RwiDiagramReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiReferenceEnumeration;

/**
 * The class represents a diagram in the model.
 * 
 * @see RwiDiagramReference
 */
public interface RwiDiagram extends RwiContainer {

    /**
     * Adds a new reference to the physical element to the diagram.
     * The physical element for this reference must be one of the allowed kinds.
     *
     * @param element The physical element that is to be referenced in this diagram.
     * @return The reference added to the diagram.
     * @throws RwiException If there are any problems.
     * @see #references
     * @see DiagramElement
     * @see #canAddReference
     */
    public RwiReference addReference(RwiElement element);

    /**
     * Checks whether the reference to the physical element can be added to the diagram.
     * The physical element for this reference must be one of the allowed kinds.
     * If this element already has a reference in the diagram, {@code false} is returned.
     *
     * @param element The element in question
     * @return {@code True} - if the reference can be added;<BR>
     * 			  {@code False} - otherwise.
     * @see #addReference
     */
    public boolean canAddReference(RwiElement element);

    /** 
     * Checks whether a diagram on a specific concept can be created within a this diagram.
     * Whether a diagram can be created depends on the type of the current diagram.
     * 
     * @param conceptId The simple name of the concept.
     * @return Whether a diagram can be created.
     * @see #createDiagram
     */
    public boolean canCreateDiagram(String conceptId);
    
    /**
     * Checks whether a node for a specific concept can be created within this diagram.
     * Whether a node can be created depends on the type of the current Diagram.
     * 
     * @param conceptId The simple name of the concept.
     * @return Whether a node for a specific concept can be created.
     * @see #createNode
     */
    public boolean canCreateNode(String conceptId);

	/**
   	 * Checks whether a node for a specific concept can be created within this diagram by the given pattern.
   	 *
   	 * @param conceptId The simple name of the concept.
   	 * @param patternId The pattern id.
   	 * @return Whether a node for a specific concept can be created within this diagram by the given pattern. 
   	 *         There are two possible results: {@code true} - this operation can be called;
   	 *		  							     {@code false} - otherwise.
   	 * @see #createNodeByPattern
   	 */
    public boolean canCreateNodeByPattern(String conceptId, String patternId);

    /**
     * Checks whether this diagram may contain any packages.
     * Packages are used to hierarchically structure diagrams.
     *
     * @return Whether this diagram may contain any packages.
     * @see #createPackage
     */
    public boolean canCreatePackage();

    /**
     * Creates a diagram for the specific concept.
     * Whether a diagram can be created depends on the type of the current diagram.
     *
     * @param conceptId The simple name of the concept.
     * @return The created diagram node.
     * @exception com.cyrenia.openapi.rwi.RwiException If creating diagram operation fails due to class errors.
     * @see #canCreateDiagram
     */
    public RwiDiagramReference createDiagram(String conceptId);

    /**
     * Creates a node for a specific concept within this diagram.
     * Whether a node can be created and creates a node for a specific concept depends on the current type of the diagram.
     *
     * @param conceptId The simple name of the concept.
     * @return The created node.
     * @exception com.cyrenia.openapi.rwi.RwiException If creating node operation fails due to class errors.
     * @see #canCreateNode
     */
    public RwiNodeReference createNode(String conceptId);
    
    /**
     * Creates a node for a specific concept within this diagram by the given pattern.
     * Whether a node can be created and creates a node for a specific concept depends on the current type of the diagram.
     *
     * @param conceptId The simple name of the concept.
     * @param patternId The pattern id.
     * @return The created node.
     * @exception com.cyrenia.openapi.rwi.RwiException If creating node operation fails due to class errors.
     * @see #canCreateNodeByPattern
     */
    public RwiNodeReference createNodeByPattern(String conceptId, String patternId);    

    /**
     * Creates a package within this diagram.
     * Packages hierarchically structure diagrams.
     * @return The created package.
     * @exception com.cyrenia.openapi.rwi.RwiException If creating package operation fails due to class errors.
     * @see #canCreatePackage
     */
    public RwiDiagramReference createPackage();

    /**
     * Returns and enumeration of all diagram references in the diagram.
     * @return All diagram references contained in the diagram.
     * @see #diagramReferences
     * @see #nodeReferences
     */
    public RwiDiagramReferenceEnumeration diagramReferences();

    /**
     * Searches for the reference to the given physical element within the diagram.
     * @param element The element that should have a reference.
     * @return The reference to the given model element or {@code null} if the given element doesn't have a reference.
     * @see #references
     */
    public RwiReference findReference(RwiElement element);

    /**
     * Searches for the reference with the given unique name within the diagram.
     * @param uniqueName The unique name of the element that should have a reference.
     * @return The reference with the given unique name or {@code null}, if reference with the given unique name does not exist.
     * @see #references
     */
    public RwiReference findReference(String uniqueName);

    /**
     * Returns the value of the package description stored for the diagram.
     * @return The value of the package description stored for the diagram.
     */
    public RwiPackage getDesignPackage();

    /**
     * Returns the value of the option stored for the diagram.
     * @return The value of the option stored for the diagram.
     */
    public String getOption(String name);

    /**
     * Checks whether the options with the given name is stored for the diagram.
     * @param name The name of the option which values should be reterived.
     * @return {@code true} if the option exists; {@code false} otherwise.
     */
    public boolean hasOption(String name);

    /**
     * Returns and enumeration of all node references in the diagram.
     * @return All node references contained in the diagram.
     * @see #diagramReferences
     * @see #nodeReferences
     */
    public RwiNodeReferenceEnumeration nodeReferences();

    /**
     * Returns an enumeration of all element references in the diagram.
     * @return All element references of this diagram.
     * @see #diagramReferences
     * @see #nodeReferences
     */
    public RwiReferenceEnumeration references();

    /**
     * Returns and enumeration of all synchronized packages that are depicted in the diagram. 
     * @return All synchronized packages.
     */
    public RwiPackageEnumeration synchronizedPackages();
}
