package com.cyrenia.modules.qa.table;

import java.util.HashSet;

/**
 * The default tree expansion model. Keeps the set of expanded nodes.
 */
public class DefaultTreeExpansionModel implements TreeExpansionModel {
    /**
     * Nodes are matched by equals and hashCode, so any node not in the set counts as collapsed.
     */
    private HashSet expandedNodes;

    /**
     * Creates a default tree expansion model
     */
    public DefaultTreeExpansionModel() {
        expandedNodes = new HashSet();
    }

    public void collapse(Object node) {
        // Collapsing a node that was never expanded is a harmless no-op.
        expandedNodes.remove(node);
    }

    public void expand(Object node) {
        expandedNodes.add(node);
    }

    public boolean isExpanded(Object node) {
        return expandedNodes.contains(node);
    }
}
