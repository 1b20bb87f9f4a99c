package com.cyrenia.openapi.rwi;

import com.cyrenia.openapi.rwi.enum_.RwiLinkReferenceEnumeration;

/**
 * Base functionality for {@link RwiElementReference} and {@link RwiLinkReference}.
 * References represent model elements on diagrams.
 * 
 * <p>An instance of this class can be obtained using the element 
 * which is not null</p> 
 * <U>Common RwiReference Properties</U>:<BR>
 * <BR>
 * 
 * <TABLE>
 * <TR> 
 *  <TD><B>Key</B></TD>
 *  <TD><B>Value</B></TD>
 * </TR>
 * <TR valign=top> 
 *  <TD>$uniqueName</TD>
 *  <TD> The unique name (unique ID) of the contained element.</TD>
 * </TR>
 * </TABLE>
 */
public interface RwiReference extends RwiPropertyMap {

    /**
     * Checks, if the reference can be deleted from the diagram.
     * In any case it is not possible to delete all elements of one diagram.
     * Thus, each {@link RwiNodeReference diagram} can contain at least one element.
     *
     * @return {@code true} if the reference can be deleted, {@code false} otherwise.
     * @see #delete
     * @see RwiNodeReference
     */
    public boolean canDelete();

    /**
     * Deletes this reference from the current diagram.
     * In any case it is not possible to delete all elements of one diagram.
     * Thus, each {@link RwiNodeReference diagram} can contain at least one element.
     *
     * @see #canDelete
     * @see RwiNodeReference
     */
    public void delete();

    /**
     * Returns the diagram to which the reference belongs.
     * @return The current diagram furthermore ignoring the {@link #isVisible()} property
     */
    public RwiDiagram getContainingDiagram();

    /**
     * Returns the element which is referenced.
     * @return the element which is referenced.
     * @see #getPositions
     * @see RwiElementReference
     */
    public RwiElement getElement();

    /**
     * Returns the current arrangement of the reference.
     * @return the positions of the reference.
     * @see RwiNodePositions
     * @see RwiLinkPositions
     * @see #getElement
     */
    public RwiPositions getPositions();

    /**
     * Checks whether this element is imported into
     * the current diagram from an other diagram or imported package.
     * In particular, an imported element cannot be deleted from the diagram.
     * <BR>Note that an imported reference can contain a physical element that
     * it is also depicted somewhere in this diagram directly.
     *
     * @return {@code true} if the element is imported, {@code false} otherwise.
     * @see #canDelete()
     */
    public boolean isImported();

    /**
     * Checks whether an associated node should be drawn within Code Manager.
     * @return Whether the node corresponding to this reference should be shown.
     * @see #setVisible
     */
    public boolean isVisible();

    /**
     * Returns an enumeration of all outgoing link references of the reference.
     * @return An enumeration of all outgoing link references of the reference.
     */
    public RwiLinkReferenceEnumeration outgoingLinkReferences();

    /**
     * Defines whether an associated node should be drawn within Code Manager.
     * For example to optimize performance,
     * mark unnecessary nodes as invisible.
     * A default value is {@code true}.
     * 
     * @param isVisible Whethere the node should be shown. a true means a value of the property
     * @see #isVisible
     */
    public void setVisible(boolean isVisible);
}
