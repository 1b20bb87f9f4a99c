/*
 * Stand-in for com.klg.jclass.datasource.customizer.DataModelPage of the JClass DataSource library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.beans.NodeProperties;

import javax.swing.JPanel;

/**
 * One page of the data model tabs: edits the NodeProperties of one level. While init fills the
 * page from a node, isInitializing() is true so the page's listeners ignore the events it causes.
 */
public abstract class DataModelPage extends JPanel {

    protected String pageName;
    private NodeProperties nodeProperties;
    private boolean initializing;

    public DataModelPage(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public NodeProperties getNodeProperties() {
        return nodeProperties;
    }

    public boolean isInitializing() {
        return initializing;
    }

    /** Shows the given node on this page. */
    public void init(NodeProperties comp) {
        nodeProperties = comp;
        if (comp == null) {
            return;
        }
        initializing = true;
        try {
            setNodeProperties(comp);
        } finally {
            initializing = false;
        }
    }

    /** Fills the page's controls from the node. */
    public abstract void setNodeProperties(NodeProperties comp);
}
