package com.cyrenia.openapi.rwi;

import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

/**
 * This class is a package in a model.
 * It is designed to separate model elements into different logical subsystems.
 * 
 * <U>Common Package Properties</U>:<BR>
 * <BR>
 * 
 * <TABLE>
 * <TR> 
 *  <TD><B>Key</B></TD>
 *  <TD><B>Value</B></TD>
 * </TR>
 * <TR valign=top> 
 *  <TD> ${@link RwiProperty#PROTECTED protected}</TD>
 *  <TD> Equals <code>true</code> for imported directories (as packages).</TD>
 * </TR>
 * <TR valign=top> 
 *  <TD>${@link RwiProperty#NAME name}</TD>
 *  <TD>Name of the package.\nFor directory packages this is the name 
 * of the directory.\nFor packages in directories the package name is 
 * prepended with the subdirectory.\nFor root compilation packages this is the name
 * of the compilation root directory.</TD>
 * </TR>
 * </TABLE>
 * 
 * <P><UL><LI>
 * Package name are put into directory tree in the following way: if directory 
 * a contains subdirectory b and source file c, the first represented tree is the list
 * (a b) and the second c, like below:<PRE>
 *  <code>
 *   a/b
 *   a/c.java
 * 
 *   is represented by 
 * 
 *   (a b)
 *   c 
 * 
 *   And consider example below, with root on a directory (r):
 *
 *   r/a/f
 *   r/b/c
 *   r/b/d
 *   r/x/z/y
 *   r/x/z/k
 * 
 *   represented as:
 *   r
 *     a
 *       f
 *     b
 *       c
 *       d
 *     x
 *       z
 *         y
 *         k
 *  </code>
 *  </PRE>
 *  
 *  Note: if source file is located in directory with no parent directory,
 *  <br>it is located directly under such directory.<PRE>
 * a.cpp
 *   b
 *     c.cpp
 * 
 * a.cpp
 * b/
 *    c.cpp
 *  </PRE>
 *  </UL>
 */
public interface RwiPackage extends RwiContainer {

    /** 
     * Checks whether a diagram on a specific concept can be created within a this package.
     * Whether a diagram can be created depends on the type of the current diagram.
     * 
     * @param conceptId The simple name of the concept.
     * @return Whether a diagram can be created.
     * @see #createDiagram
     */
    public boolean canCreateDiagram(String conceptId);
    
    /**
     * Checks whether a node for a specific concept can be created within this package.
     * Whether a node can be created depends on the type of the current Package.
     * 
     * @param conceptId The simple name of the concept.
     * @return Whether a node for a specific concept can be created.
     * @see #createNode
     */
    public boolean canCreateNode(String conceptId);

	/**
   	 * Checks whether a node for a specific concept can be created within this package by the given pattern.
   	 *
   	 * @param conceptId The simple name of the concept.
   	 * @param patternId The pattern id.
   	 * @return Whether a node for a specific concept can be created within this package by the given pattern. 
   	 *         There are two possible results: {@code true} - this operation can be called;
   	 *		  							     {@code false} - otherwise.
   	 * @see #createNodeByPattern
   	 */
    public boolean canCreateNodeByPattern(String conceptId, String patternId);

    /**
     * Checks whether this package may contain any packages.
     * @return Whether this package may contain any packages.
     * @see #createSubpackage
     */
    public boolean canCreateSubpackage();

    /**
     * Creates a diagram for the specific concept.
     * Whether a diagram can be created depends on the type of the current diagram.
     *
     * @param conceptId The simple name of the concept.
     * @return The created diagram node.
     * @exception com.cyrenia.openapi.rwi.RwiException If creating diagram operation fails due to class errors.
     * @see #canCreateDiagram
     */
    public RwiDiagram createDiagram(String conceptId);

    /**
     * Creates a node for a specific concept within this package.
     * Whether a node can be created and creates a node for a specific concept depends on the current type of the diagram.
     *
     * @param conceptId The simple name of the concept.
     * @return The created node.
     * @exception com.cyrenia.openapi.rwi.RwiException If creating node operation fails due to class errors.
     * @see #canCreateNode
     * @see #nodes
     */
    public RwiNode createNode(String conceptId);
    
    /**
     * Creates a node for a specific concept within this package by the given pattern.
     * Whether a node can be created and creates a node for a specific concept depends on the current type of the diagram.
     *
     * @param conceptId The simple name of the concept.
     * @param patternId The pattern id.
     * @return The created node.
     * @exception com.cyrenia.openapi.rwi.RwiException If creating node operation fails due to class errors.
     * @see #canCreateNodeByPattern
     */
    public RwiNode createNodeByPattern(String conceptId, String patternId);    

    /**
     * Creates a new subpackage within this package.
     * Packages hierarchically structure diagrams.
     * @return The created package.
     * @exception com.cyrenia.openapi.rwi.RwiException If creating package operation fails due to class errors.
     * @see #canCreateSubpackage
     */
    public RwiPackage createSubpackage();

    /**
     * Returns an enumeration of all diagrams contained in the package.
     * @return An enumeration of all diagrams contained in the package.
     * @see #createDiagram
     */
    public RwiDiagramEnumeration diagrams();

    /**
     * Returns the physical diagram of this package.
     * @return The physical diagram of this package.
     * @see RwiModel#getRootPackage
     * @see #diagrams
     * @see #subpackages
     */
    public RwiDiagram getPhysicalDiagram();

    /**
     * Returns an enumeration of all nodes contained in the package.
     * @return An enumeration of all nodes contained in the package.
     * @see #getPhysicalDiagram
     * @see #createNode
     */
    public RwiNodeEnumeration nodes();

    /**
     * Returns an enumeration of all subpackages defined in this package.
     * @return An enumeration of all subpackages defined in this package.
     * @see #createSubpackage
     */
    public RwiPackageEnumeration subpackages();
}
