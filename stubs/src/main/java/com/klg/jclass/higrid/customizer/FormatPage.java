/*
 * Stand-in for com.klg.jclass.higrid.customizer.FormatPage of the JClass HiGrid library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A page of the grid customizer's "Format" tabs that edits the formats of one grid level
 * (JCHiGridNode). init(node) shows a level; while it fills the controls isInitializing() is true.
 */
public abstract class FormatPage extends JPanel {

    protected String pageName;
    private JCHiGridNode node;
    private boolean initializing = false;
    GridPropertiesEditor editor;

    public FormatPage(String pageName) {
        this.pageName = pageName;
    }

    public Insets getInsets() {
        return new Insets(5, 5, 5, 5);
    }

    public String getPageName() {
        return pageName;
    }

    public JCHiGridNode getJCHiGridNode() {
        return node;
    }

    public void setJCHiGridNode(JCHiGridNode node) {
        this.node = node;
    }

    public boolean isInitializing() {
        return initializing;
    }

    public void setEditor(GridPropertiesEditor editor) {
        this.editor = editor;
    }

    /** Shows the level on this page. */
    public void init(JCHiGridNode node) {
        this.node = node;
        initializing = true;
        try {
            setJCHiGridNode(node);
            if (node != null) {
                showValue();
            }
        } finally {
            initializing = false;
        }
    }

    /** Builds the page's controls. */
    public abstract void init();

    /** Fills the controls from the level shown. */
    public abstract void showValue();
}
