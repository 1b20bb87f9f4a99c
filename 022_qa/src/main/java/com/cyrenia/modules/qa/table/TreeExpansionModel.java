package com.cyrenia.modules.qa.table;

/**
 * The tree expansion model. The default model is {@link DefaultTreeExpansionModel}
 */
public interface TreeExpansionModel {
    /**
     * Returns information of the expansion state of nodes
     *
     * @param node The node to check
     * @return true if the node is expanded, else false
     */
    public boolean isExpanded(Object node);

    /**
     * Notifies the model that a node should be collapsed
     *
     * @param node The node to collapse
     */
    public void collapse(Object node);

    /**
     * Notifies the model that a node should be expanded
     *
     * @param node The node to expand
     */
    public void expand(Object node);
}
