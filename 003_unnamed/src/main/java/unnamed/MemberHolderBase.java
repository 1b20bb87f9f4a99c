/*
 * Keeps three Vectors of RWI objects filled through the add and remove methods, and sorts each
 * lazily the first time one of its read methods is called. Each Vector has its own flag; once set
 * it is never cleared, so items added after the first read stay unsorted. The read methods sort
 * and return the live Vectors, so callers share and can change them.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class provides sorted lists of RWI objects. It collects
 * members and nodes, sorts them on first access, and then makes
 * the sorted lists available for use.
 *
 */
public abstract class MemberHolderBase implements MemberReferenceCollection {

    public Vector members = new Vector();
    public Vector children = new Vector();
    public Vector nodes = new Vector();
    public boolean membersSorted = false;
    public boolean childrenSorted = false;
    public boolean nodesSorted = false;

    public void addNode(RwiNode node) {
        nodes.add(node);
    }

    public void addMember(RwiMember member) {
        members.add(member);
    }

    public void removeMember(RwiMember member) {
        children.add(member);
    }

    public Enumeration allMembers() {
        if (!nodesSorted) {
            // Sorts by RwiUtils.fullNameComparator, while the two other read methods use
            // elementNameComparator.
            Collections.sort(nodes, RwiUtils.fullNameComparator);
            nodesSorted = true;
        }
        return nodes.elements();
    }

    public Vector nodes() {
        if (!membersSorted) {
            Collections.sort(members, RwiUtils.elementNameComparator);
            membersSorted = true;
        }
        return members;
    }

    public Vector members() {
        if (!childrenSorted) {
            Collections.sort(children, RwiUtils.elementNameComparator);
            childrenSorted = true;
        }
        return children;
    }
}
