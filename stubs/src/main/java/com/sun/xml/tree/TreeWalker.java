// Replaces com.sun.xml.tree.TreeWalker (the Project X XML parser, served by no registry): a
// stand-in written from this project's callers, walking a JDK DOM (org.w3c.dom).
package com.sun.xml.tree;

import org.w3c.dom.Node;

/**
 * Walks the nodes below a root node in document order, from a position that reset() puts back
 * at the root.
 */
public class TreeWalker {
    private final Node root;
    private Node current;

    public TreeWalker(Node root) {
        this.root = root;
        this.current = root;
    }

    public void reset() {
        current = root;
    }

    /**
     * Moves on to the next element below the root named tag and returns it; returns null, and
     * stays at the end, when there is none.
     */
    public Node getNextElement(String tag) {
        while (current != null) {
            current = next(current);
            if (current != null && current.getNodeType() == Node.ELEMENT_NODE && tag.equals(current.getNodeName()))
                return current;
        }
        return null;
    }

    /** The node after node in document order without leaving the root's subtree, or null. */
    private Node next(Node node) {
        if (node.getFirstChild() != null)
            return node.getFirstChild();
        while (node != null && !node.isSameNode(root) && !isRoot(node)) {
            if (node.getNextSibling() != null)
                return node.getNextSibling();
            node = node.getParentNode();
        }
        return null;
    }

    /** True for the root, also when the root wraps the JDK node that node's parents lead to. */
    private boolean isRoot(Node node) {
        return root.getNodeType() == Node.DOCUMENT_NODE && node.getNodeType() == Node.DOCUMENT_NODE;
    }
}
