package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Unlike the node and reference collections, this one offers no sorted views or shape grouping.
 */
public interface MemberReferenceCollection extends ReferenceCollection {

    /**
     * Add all members and fields of a single node.
     */
    void addNode(RwiNode node);

    /**
     * Adds a single member or field.
     */
    void addMember(RwiMember member);

    /**
     * Remove a member from the collection.
     */
    void removeMember(RwiMember member);

    /**
     * Returns an enumeration of all members in the collection
     */
    Enumeration allMembers();

    /**
     * Returns all of the nodes in this collection.
     */
    Vector nodes();

    /**
     * Returns all of the members in this collection
     */
    Vector members();
}
