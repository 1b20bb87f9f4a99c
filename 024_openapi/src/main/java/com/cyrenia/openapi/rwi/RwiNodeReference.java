package com.cyrenia.openapi.rwi;

import com.cyrenia.openapi.rwi.enum_.RwiMemberReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;

/**
 * This class represents a class as a reference to some class.
 * 
 * @see #getNode
 * @see #getNodePositions
 */
public interface RwiNodeReference extends RwiReference {

    /**
     * Returns the containing node of the referenced class.
     * @return The containing node of the referenced class.
     */
    public RwiNodeReference getContainingNodeReference();

    /**
     * Returns the node which is referenced.
     * @return The node which is referenced.
     * @see #getNodePositions
     */
    public RwiNode getNode();

    /**
     * Returns the current arrangement of nodes.
     * @return The current arrangement of nodes.
     */
    public RwiNodePositions getNodePositions();

    /**
     * Returns an enumeration of all member references contained in the node reference.
     * @return An enumeration of all member references contained in the node reference.
     * @see #memberReferences
     */
    public RwiMemberReferenceEnumeration memberReferences();

    /**
     * Returns an enumeration of all subnodes contained in a nodein a diagram.
     * @return An enumeration of all subnodes contained in a nodein a diagram.
     */
    public RwiNodeReferenceEnumeration subnodeReferences();
}
