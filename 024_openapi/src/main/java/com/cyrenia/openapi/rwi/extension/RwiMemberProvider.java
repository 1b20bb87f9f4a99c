package com.cyrenia.openapi.rwi.extension;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;

/**
 * Adds custom members to nodes: the model shows them beside the node's own members.
 */
public interface RwiMemberProvider {

    /**
     * Returns the members this provider adds to the node.
     * @param node the node
     * @return the added members
     */
    RwiMemberEnumeration members(RwiNode node);

    /**
     * Finds a member of this provider by its unique name.
     * @param uniqueName the unique name
     * @return the member, or null if this provider does not know it
     */
    RwiMember findMember(String uniqueName);

    /**
     * Tells whether the member comes from this provider.
     * @param member the member
     * @return true if this provider made it
     */
    boolean isMemberProvided(RwiMember member);
}
