package com.cyrenia.openapi.rwi;

import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;

import java.util.Enumeration;

/**
 * This class provides common behaviour and properties for all element types.<BR>
 * 
 * <U>Common Element Properties</U>:<BR>
 * <BR>
 * 
 * <TABLE>
 * <TR> 
 *  <TD><B>Key</B></TD>
 *  <TD><B>Value</B></TD>
 * </TR>
 * <TR valign=top> 
 *  <TD> ${@link RwiProperty#FULL_NAME fullName}</TD>
 *  <TD> Full name of a code element.</TD>
 * </TR>
 * <TR valign=top> 
 *  <TD>${@link RwiProperty#NAME name}</TD>
 *  <TD>Name of a code element.</TD>
 * </TR>
 * </TABLE>
 * 
 * @see RwiPropertyMap
 * @see RwiElementReference
 */
public interface RwiElement extends RwiPropertyMap {

    /**
     * Accepts and processes the given visitor.
     * @return Result of the visitor processing.
     * @see RwiVisitor
     */
    public Object accept(RwiVisitor visitor);

    /**
     * Checks whether an incoming link of the given type can be created from any other model element to this element.
     * Depending on the type of the element and the model used, different
     * kinds of links can be created, and only the possible ones are returned.
     *
     * @param id The simple name of the link.
     * @return {@code True} if the link can be created, {@code false} otherwise.
     * @see #canCreateOutgoingLink
     * @see RwiLinkType
     * @see #createOutgoingLink
     */
    public boolean canCreateIncomingLink(String id);

    /**
     * Checks whether an outgoing link of the given type can be created from this element to any other model element.
     * Depending on the type of the element and the model used, different
     * kinds of links can be created, and only the possible ones are returned.
     *
     * @param id The simple name of the link.
     * @return {@code True} if the link can be created, {@code false} otherwise.
     * @see #canCreateIncomingLink
     * @see RwiLinkType
     * @see #createOutgoingLink
     */
    public boolean canCreateOutgoingLink(String id);

    /**
     * Checks whether an outgoing link of the given type can be created from this element to the given target element.
     * Depending on the type of the element and the model used, different
     * kinds of links can be created, and only the possible ones are returned.
     *
     * @param id The simple name of the link.
     * @param destination The target element.
     * @return {@code True} if the link can be created, {@code false} otherwise.
     * @see #canCreateIncomingLink
     * @see RwiLinkType
     * @see #createOutgoingLink
     */
    public boolean canCreateOutgoingLink(String id, RwiElement destination);
    
    /**
     * Checks whether an outgoing link of the given type can be created from this element to the given target element by the given pattern.
     *
     * @param patternId The pattern's simple name.
     * @param destination The target element.
     * @return {@code True} if the link can be created, {@code false} otherwise.
     * @see #canCreateIncomingLink
     * @see RwiLinkType
     * @see #createOutgoingLink
     */
    public boolean canCreateOutgoingLinkByPattern(String patternId, RwiElement destination);

    /**
     * This operation checks whether the element can be cut from the model.
     *
     * @return {@code True} if the element can be cut; {@code false} otherwise.
     */
    public boolean canCut();

    /**
     * This operation checks whether the element can be deleted from the model.
     *
     * @return {@code True} if the element can be deleted; {@code false} otherwise.
     * @see #delete
     */
    public boolean canDelete();

    /**
     * Returns an enumeration of all code elements of this element.
     * @return An enumeration of all code elements of this element.
     * This method is not intended for general use.
     */
    public Enumeration codeElements();

    /**
     * Copies the element to the clipboard.
     * @see #cut
     * @see #canCut
     */
    public RwiElement copy();

    /**
     * Creates a link of the given type from this element to the given model element.
     * Depending on the type of the element and the model used, different
     * kinds of links can be created, and only the possible ones are returned.
     * @param id The simple name of the link.
     * @return The created link.
     * @see RwiLinkType
     * @see #canCreateOutgoingLink
     */
    public RwiLink createOutgoingLink(String id, RwiElement element);

	/**
	 * Creates a link from this element to the given model element by the given pattern.
	 * @param patternId The simple name of the link.
	 * @return The created link.
	 * @see #canCreateOutgoingLinkByPattern
	 */
    public RwiLink createOutgoingLinkByPattern(String patternId, RwiElement element);
    
    /**
     * This operation cuts the element kind of an extracting to the clipboard manner.
     * The elements themselves and all its sub-elements being cut from the parent package or import owner and whereas all  inners to the subelements 
     * and outer links and references to the element and all its sub-elements delete.
     * @return A new element representing copy of the source one.
     * @see #copy
     * @see #canCut
     */
    public RwiElement cut();

    /**
     * Deletes this element from the current model.
     * When an element is deleted, all references to this element are deleted, all links from or to this element are deleted, and this element
     * is removed from the design package or package of physical code elements.
     * The package for a code-based element cannot be deleted.
     * @see #canDelete
     */
    public void delete();

    /**
     * Returns the code element that optionally corresponds to this element.
     * This method is not intended for general use.
     */
    public Object getCodeElement();

    /**
     * Returns the timestamp of this element.
     * @return The avaluation timestamp of this element.
     * This method is not intended for general use.
     */
    public long getTimeStamp();

    /**
     * Returns the unique name of this element.
     * @return The unique name of this element.
     */
    public String getUniqueName();

    /**
     * Checks whether this element was deleted from the model.
     * @return {@code True}, if and only if the element was already deleted.
     */
    public boolean isDeleted();

    /**
     * Returns an enumeration of all outgoing links of this element.
     * @return An enumeration of all outgoing links of this element.
     */
    public RwiLinkEnumeration outgoingLinks();
}
