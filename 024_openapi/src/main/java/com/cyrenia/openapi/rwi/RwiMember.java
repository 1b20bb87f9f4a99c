package com.cyrenia.openapi.rwi;

/**
 * This class represents an attribute, operation or a named type in the model.
 */
public interface RwiMember extends RwiElement {

    /**
     * Returns the node that contains this member.
     * @return The node containing this member.
     */
    public RwiNode getContainingNode();
}
