package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.Insets;

import javax.swing.JPanel;

/**
 * This is the abstract class that the cell format pages must derive from.
 * It contains initialization and generic methods shared by the pages.
 */
public abstract class CellFormatPage extends JPanel {

    protected String pageName;
    private JCHiGridNode node;
    /**
     * True only while init(node, ...) is calling setJCHiGridNode; page listeners check it so
     * population is not written back as an edit.
     */
    private boolean initializing = false;

    int section = 0;
    /** The editor that this page belongs to. */
    GridPropertiesEditor editor;
    CellFormat cellFormat = null;
    SummaryColumn summaryColumn = null;

    /** 
     * Constructor for the page.
     */
    public CellFormatPage() {}

    /** 
     * Constructor for the page.
     * @param s string name for the page.
     */
    public CellFormatPage(String s) {
        this();
        pageName = s;
    }

    /**
     * Return the margins around the page contents.
     */
    public Insets getInsets() {
        // Fixed 5-pixel margin on every side; a new Insets is returned on each call.
        return new Insets(5, 5, 5, 5);
    }

    /**
     * Get the JCHiGrid node.
     */
    public JCHiGridNode getJCHiGridNode() {
        return node;
    }

    /**
     * Get the name of the page.
     * 
     * @return The name of the page.
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * Initialize the panel. 
     */
    public void init(int pageType) {
        section = pageType;
    }

    /**
     * Initialize the panel.
     * 
     * @param node The jchigrid object
     * @param cellFormat The cell format object.
     * @param summaryColumn The summary column object.
     */ 
    protected void init(JCHiGridNode node, CellFormat cellFormat, SummaryColumn summaryColumn) {
        // Stored before setJCHiGridNode runs, so subclasses can use getJCHiGridNode and cellFormat
        // from inside it.
        this.node = node;
        this.cellFormat = cellFormat;
        this.summaryColumn = summaryColumn;
        initializing = true;
        setJCHiGridNode(node, cellFormat, summaryColumn);
        initializing = false;
    }

    public boolean isInitializing() {
        return initializing;
    }

    /**
     * Set the object which is calling this panel. 
     */
    public void setEditor(GridPropertiesEditor editor) {
        this.editor = editor;
    }

    /**
     * Lets code in this package set the flag directly around its own updates.
     */
    void setInitializing(boolean v) {
        initializing = v;
    }

    /**
     * Set the jchigrid object
     * 
     * @param node The jchigrid object.
     * @param cellFormat The cell format object
     */
    public abstract void setJCHiGridNode(JCHiGridNode node, CellFormat cellFormat, SummaryColumn summaryColumn);

    /**
     * Set the format object that is selected.
     * 
     * @param cellFormat The cell format object.
     */
    public void setSelectedColumn(CellFormat cellFormat, SummaryColumn summaryColumn) {
        // Only stores the selection; subclasses override this to refresh their controls
        // afterwards.
        this.cellFormat = cellFormat;
        this.summaryColumn = summaryColumn;
    }
}
