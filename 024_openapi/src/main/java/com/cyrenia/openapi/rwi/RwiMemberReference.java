package com.cyrenia.openapi.rwi;

/**
 * This class represents a class member (attribute or operation) as a reference to some class member.
 * 
 * @see #getMember
 * @see #getMemberPositions
 */
public interface RwiMemberReference extends RwiReference {

    /**
     * Returns the containing node of the class member.
     * @return The containing node of the class member.
     */
    public RwiNodeReference getContainingNodeReference();

    /**
     * Returns the element which is referenced.
     * @return The element which is referenced.
     * @see #getMemberPositions
     */
    public RwiMember getMember();

    /**
     * Returns the current arrangement of the class member.
     * @return The current arrangement of the class member.
     */
    public RwiMemberPositions getMemberPositions();
}
