package com.cyrenia.openapi.rwi;

import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.openapi.util.enum_.StringEnumeration;

import java.util.Enumeration;

/**
 * This class provides access to all model elements.
 * The class is the central class to navigate in and to manipulate the model.
 * Through instances of this class all elements of the model can be accessed. 
 *
 */
public interface RwiModel {

    /**
     * Applies the given pattern to the model element, if this operation is allowed.
     * Whether this method can be applied to a specific pattern and element depends on the type of the element and the model used.
     *
     * @param element The element the pattern is to be applied to.
     * @param pattern The pattern to be applied.
     */
    public RwiElement applyPattern(RwiElement element, String pattern);

    /**
     * Checks whether the given pattern can be applied to the model element.
     * Whether this method can be applied to a specific pattern and element depends on the type of the element and the model used.
     *
     * @param element The element the pattern is to be applied to.
     * @param pattern The pattern to be applied.
     * @return True if the pattern can be applied and false otherwise.
     */
    public boolean canApplyPattern(RwiElement element, String pattern);

    /**
     * Returns an enumeration of the diagram prototypes.
     * @return An enumeration of the diagram prototypes.
     */
    public RwiDiagramEnumeration diagramPrototypes();

    /**
     * Returns an enumeration of all supported diagram types.
     * @return An enumeration of all supported diagram types.
     */
    public StringEnumeration diagramTypes();

    /**
     * Find the diagrams containing the current model element.
     * If the current model element occurs in several diagrams, only one of them is returned.
	 *
     * @param element The element that is be found together with the diagrams containing it.
     * @return the diagram that contains the given model element.
     * @see RwiReference#getElement
     */
    public RwiDiagram findDiagramFor(RwiElement element);

    /**
     * Searches for the model element with the given unique name.
     * @param uniqueName The unique name of a RWI element.
     * @return The element with thegiven unique name.
     */
    public RwiElement findElement(String uniqueName);

    /**
     * Searches for the element identified using the link in Code Manager format.
     * @param codeElement Link in Code Manager format.
     * @return the element identified by the link.
     * <BR>This method is not intended for general use.
     * @see #findMember(Object)
     * @see #findNode(Object)
     * @see #findPackage(Object)
     */
    public RwiLink findLink(Object codeElement);

    /**
     * Searches for the element identified using the enumeration of the links in Code Manager format.
     * @param codeElements Enumeration of the links in Code Manager format.
     * @return the element identified by the link.
     * <BR>This method is not intended for general use.
     * @see #findMember(Enumeration)
     */
    public RwiLink findLink(Enumeration codeElements);

    /**
     * Searches for the element identified using the link in Code Manager format.
     * @param codeElement Link in Code Manager format.
     * @return The element identified by the link in Code Manager format.
     * <BR>This method is not intended for general use.
     * @see #findLink(Object)
     * @see #findNode(Object)
     * @see #findPackage(Object)
     */
    public RwiMember findMember(Object codeElement);

    /**
     * Searches for the element identified using the enumeration of the links in Code Manager format.
     * @param codeElements Enumeration of the links in Code Manager format.
     * @return The element identified by the link in Code Manager format.
     * <BR>This method is not intended for general use.
     * @see #findLink(Enumeration)
     */
    public RwiMember findMember(Enumeration codeElements);

    /**
     * Searches for the element identified using the link in Code Manager format.
     * @param codeElement Link in Code Manager format.
     * @return The element identified by the link in Code Manager format.
     * <BR>This method is not intended for general use.
     * @see #findLink(Object)
     * @see #findMember(Object)
     * @see #findPackage(Object)
     */
    public RwiNode findNode(Object codeElement);

    /**
     * Searches for the element identified using the link in Code Manager format.
     * @param codeElement Link in Code Manager format.
     * @return The element identified by the link in Code Manager format.
     * <BR>This method is not intended for general use.
     * @see #findLink(Object)
     * @see #findMember(Object)
     * @see #findNode(Object)
     */
    public RwiPackage findPackage(Object codeElement);

    /**
     * Returns the extension manager for accessing the extensions defined for the given model.
     * @return The extension manager for accessing the extensions defined for the given model.
     */
    public RwiExtensionManager getExtensionManager();

    /**
     * Returns a root package contaning all physical packages.
     * @return The root package contaning all physical packages.
     */
    public RwiPackage getRootPackage();

    /**
     * Marks an element in the model as changed.
     * If some elements in the model are changed from outside, like  editor, explorer, model must be notifyed.
	 *
	 * @param element The element mentionned as a changed one.
     */
    public void markElementAsChanged(RwiElement element);

    /**
     * Get a predefined root packages.
     * @return An enumeration of all root packages.
     */
    public RwiPackageEnumeration rootPackages();

    /**
     * Gets a predefined root packages specified with identifier(name).
     * @return An enumeration of all root packages specified with identifier(name).
     */
    public RwiPackageEnumeration rootPackages(String id);
}
