/*
 * Keeps the parent's child vector and two indexes: firstNode, the start, and currentNode, the
 * position that advance(int) moves and atBegin compares against firstNode.
 */
package com.klg.jclass.datasource;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * com.klg.jclass.datasource.TreeIterator iterates over the children of the
 * parent of a DataSourceTreeNode, starting at the node itself. A node
 * without a parent gives an empty iteration.
 */
public class TreeIterator implements TreeIteratorModel {

    static final long serialVersionUID = 5111619483056735618L;

    protected int firstNode;
    protected int currentNode;
    protected Vector children;

    public TreeIterator(DataSourceTreeNode treeNode) {
        DataSourceTreeNode parent;
        if (treeNode == null) {
            parent = null;
        } else {
            parent = (DataSourceTreeNode) treeNode.getParent();
        }
        if (parent == null) {
            children = new Vector();
            firstNode = 0;
        } else {
            children = parent.getChildren();
            // indexOf compares with equals and gives -1 if the node is not in the list.
            firstNode = children.indexOf(treeNode);
        }
        currentNode = firstNode;
    }

    public void advance() {
    }

    /**
     * Jumps to an absolute index rather than stepping; indexes below firstNode or past the last
     * child are ignored. For example, with firstNode 2 and five children, only 2 to 4 are
     * accepted.
     */
    public void advance(int node) {
        if (node >= firstNode &&
                node < children.size()) {
            currentNode = node;
        }
    }

    public boolean atBegin() {
        return currentNode == firstNode;
    }

    public boolean atEnd() {
        return true;
    }

    public java.lang.Object clone() {
        return null;
    }

    public java.lang.Object get() {
        if (!atEnd()) {
            return children.elementAt(currentNode);
        }
        throw new NoSuchElementException("TreeIterator");
    }

    public boolean hasMoreElements() {
        return !atEnd();
    }

    public java.lang.Object nextElement() {
        Object next = get();
        advance();
        return next;
    }

}
