/*
 * Walks a sibling list forward by index, and is at its end once the index equals the list size.
 */
package com.klg.jclass.datasource;

/**
 * A TreeIterator used for iterating forwards.
 */

public class ForwardTreeIterator extends TreeIterator {

    static final long serialVersionUID = -3246997801699391556L;

    public ForwardTreeIterator(DataSourceTreeNode node) {
        super(node);
    }

    public void advance() {
        if (!atEnd()) {
            currentNode++;
        }
    }

    public boolean atEnd() {
        return currentNode == children.size();
    }

    public Object clone() {
        DataSourceTreeNode firstChild = (DataSourceTreeNode)children.elementAt(firstNode);
        // The copy is built from the starting child, firstNode, not from the current position.
        return(Object)(new ForwardTreeIterator(firstChild));
    }

}
