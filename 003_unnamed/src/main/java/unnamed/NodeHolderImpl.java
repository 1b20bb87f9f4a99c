/*
 * Extends MemberHolderBase with four more Vectors for attributes, operations, named-node
 * references and sub-nodes. As in the base class, each getter sorts its Vector in place the first
 * time it is called and sets a flag that is never cleared, so items added afterwards stay in
 * insertion order. Attributes and operations sort by element name, sub-nodes by node name.
 * References are never sorted and come back in insertion order. The getters return the live
 * Vectors, not copies.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;

import java.util.Collections;
import java.util.Vector;

/**
 * This class provides sorted lists of RWI objects. It collects
 * attributes, operations, references and sub-nodes, sorts them on
 * first access, and then makes the sorted lists available for use.
 *
 */
public class NodeHolderImpl extends MemberHolderBase
        implements NodeHolder {

    public Vector attributes = new Vector();
    public Vector operations = new Vector();
    public Vector references = new Vector();
    public Vector subNodes = new Vector();
    public boolean attributesSorted = false;
    public boolean operationsSorted = false;
    public boolean subNodesSorted = false;

    public void addAttribute(RwiMember member) {
        attributes.add(member);
    }

    public void addOperation(RwiMember member) {
        operations.add(member);
    }

    public void addReference(NamedNodeRef ref) {
        references.add(ref);
    }

    public void addSubNode(RwiNode node) {
        subNodes.add(node);
    }

    public Vector getAttributes() {
        if (!attributesSorted) {
            Collections.sort(attributes, RwiUtils.elementNameComparator);
            attributesSorted = true;
        }
        return attributes;
    }

    public Vector getOperations() {
        if (!operationsSorted) {
            Collections.sort(operations, RwiUtils.elementNameComparator);
            operationsSorted = true;
        }
        return operations;
    }

    /**
     * There is no sorted flag for references; they keep the order in which addReference received
     * them.
     */
    public Vector getReferences() {
        return references;
    }

    public Vector getNodes() {
        if (!subNodesSorted) {
            // nodeNameComparator, not the elementNameComparator used for attributes and
            // operations.
            Collections.sort(subNodes, RwiUtils.nodeNameComparator);
            subNodesSorted = true;
        }
        return subNodes;
    }
}
