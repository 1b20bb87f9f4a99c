/*
 * The first test runs the editor's demo main, finds its frame by title, takes the editor and
 * disposes the frame. It then selects the Format tab on the event thread, which builds one page
 * set per row section, and checks each section's cell tabs, a Level check box and the General
 * page's defaults. The second test builds grid properties over an H2 table with no description at
 * design time, adds a summary column in the Before Details section and checks its page. It then
 * has a cell whose renderer class cannot be loaded take a picked renderer. find() locates
 * components by type anywhere under a container.
 */
package com.klg.jclass.higrid.customizer;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.beans.Beans;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.klg.jclass.cell.renderers.JCLabelCellRenderer;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.higrid.SortLabelCellRenderer;
import com.klg.jclass.higrid.beans.GridProperties;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import org.junit.Test;

/** The grid customizer's demo main and its Format tabs, one page set per row section; the General page's choices; summary columns. */
public class GridPropertiesEditorTest {

    /**
     * Depth-first and pre-order: the component itself is tested first, then each child subtree in
     * order. Non-containers count as leaves, and the first match wins.
     */
    private static Component find(Component c, Class type) {
        if (type.isInstance(c))
            return c;
        Component[] k = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (int i = 0; i < k.length; i++) {
            Component f = find(k[i], type);
            if (f != null)
                return f;
        }
        return null;
    }

    @Test
    public void formatTabsShowEverySection() throws Exception {
        // The flag is saved and restored in finally, so whatever main leaves does not carry into
        // other tests.
        boolean designTime = Beans.isDesignTime();
        GridPropertiesEditor editor = null;
        try {
            GridPropertiesEditor.main(new String[0]);
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].isVisible() && "GridPropertiesEditor".equals(frames[i].getTitle())) {
                    editor = (GridPropertiesEditor) ((JFrame) frames[i]).getContentPane().getComponent(0);
                    frames[i].dispose();
                }
            }
        } finally {
            Beans.setDesignTime(designTime);
        }
        assertNotNull(editor);
        final CustomizeTabs tabs = (CustomizeTabs) find(editor, CustomizeTabs.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tabs.setSelectedIndex(CustomizeTabs.FORMAT_PAGE);   // builds the Format tabs
            }
        });
        // each section's cell page has its own cell format tabs
        for (int i = 1; i < tabs.formatTabs.pages.length; i++) {
            AbstractSectionPage section = (AbstractSectionPage) tabs.formatTabs.pages[i];
            BaseCellPage cell = (BaseCellPage) section.pages[AbstractSectionPage.CELL_PAGE];
            // Every section's cell page has the full set of cell format tabs.
            assertEquals(CellTabs.NUM_OF_PAGES, cell.cellTabManager.getTabCount());
        }
        // a cleared check box on the header's Level page reaches the level shown
        final JCHiGridNode node = new JCHiGridNode((GridProperties) editor.getValue());
        final BaseLevelPage level = (BaseLevelPage) ((AbstractSectionPage) tabs.formatTabs.pages[1]).pages[AbstractSectionPage.LEVEL_PAGE];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tabs.setJCHiGridNode(node);
                // The box starts checked, so one click clears it.
                level.allowHeightSizing.doClick();
            }
        });
        // Level 0 is the header's level.
        assertFalse(node.getAllowHeightResizing(0));
        // the General page's choices show each property's value
        final JCHiGridGeneralPage[] general = new JCHiGridGeneralPage[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                general[0] = new JCHiGridGeneralPage();
            }
        });
        // The choices hold the values as strings: batched defaults to "false", editable to "true".
        assertEquals("false", general[0].custBatched.getSelectedItem());
        assertEquals("true", general[0].custEditable.getSelectedItem());
    }

    @Test
    public void summaryColumnOnATableWithoutDescriptionShowsItsPage() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the table for the connection the grid opens itself.
        String url = "jdbc:h2:mem:summarytable;DB_CLOSE_DELAY=-1";
        Connection c = DriverManager.getConnection(url, "sa", "");
        c.createStatement().execute("CREATE TABLE EMP(ID INT PRIMARY KEY, NAME VARCHAR(20))");
        new SortLabelCellRenderer();    // as a grid shown before: its sort arrows size the header cells
        final CellSummaryColumnPage[] page = new CellSummaryColumnPage[1];
        boolean designTime = Beans.isDesignTime();
        // Design time is on only while the properties and pages are built, and restored in
        // finally.
        Beans.setDesignTime(true);
        try {
            final GridProperties props = new GridProperties(false);
            final JCHiGridNode node = new JCHiGridNode(props);
            NodeProperties table = node.getNodeProperties();    // no description
            table.setDriver("org.h2.Driver");
            table.setURL(url);
            table.setUser("sa");
            table.setPassword("");
            table.setStatement("SELECT ID, NAME FROM EMP");
            props.setRoot(new DataSourceTreeNode(node));
            final GridPropertiesEditor editor = new GridPropertiesEditor();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    editor.setValue(props);
                    CustomizeTabs tabs = (CustomizeTabs) find(editor, CustomizeTabs.class);
                    tabs.setSelectedIndex(CustomizeTabs.FORMAT_PAGE);
                    tabs.setJCHiGridNode(node);
                    // the Before Details section: Add, then the new column's type set to its data source
                    AbstractSectionPage section = (AbstractSectionPage) tabs.formatTabs.pages[2];
                    // The section tab and then its cell tab are selected before Add, as a user
                    // would select them.
                    tabs.formatTabs.setSelectedIndex(2);
                    section.tabManager.setSelectedIndex(AbstractSectionPage.CELL_PAGE);
                    BaseCellPage cell = (BaseCellPage) section.pages[AbstractSectionPage.CELL_PAGE];
                    // Add creates the new column; its summary column page is then taken from the
                    // cell tabs.
                    cell.buttonAdd.doClick(0);
                    page[0] = (CellSummaryColumnPage) cell.cellTabManager.pages[CellTabs.CELL_SUMMARY_COLUMN_PAGE];
                    page[0].columnType.setSelectedIndex(1);
                }
            });
        } finally {
            Beans.setDesignTime(designTime);
        }
        // Choosing the second entry of the column type combo sets column type 2 on the summary
        // column.
        assertEquals(2, page[0].summaryColumn.getColumnType());
        // The table has no description, so no table name is shown, yet the column chooser stays
        // enabled.
        assertEquals("", page[0].datasourceTable.getText());
        assertTrue(page[0].datasourceColumnButton.isEnabled());
        // a cell whose renderer class cannot be loaded takes the custom renderer the user picks
        page[0].cellFormat.setCellRendererName("missing.Renderer");
        final String picked = JCLabelCellRenderer.class.getName();
        // invokeLater rather than invokeAndWait, so a modal error dialog would not block the test
        // thread.
        SwingUtilities.invokeLater(new Runnable() {     // an error would show a modal dialog
            public void run() {
                page[0].customCellRenderer.setText(picked);
                page[0].selectCustomCellRenderer.doClick(0);
            }
        });
        // Polls up to 200 times at 50 ms, about 10 seconds, for the event thread to apply the
        // picked renderer.
        for (int i = 0; i < 200 && !picked.equals(page[0].cellFormat.getCellRendererName()); i++)
            Thread.sleep(50);
        assertEquals(picked, page[0].cellFormat.getCellRendererName());
    }
}
