package com.klg.jclass.higrid.customizer;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.beans.Beans;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.klg.jclass.higrid.beans.GridProperties;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import org.junit.Test;

/** The grid customizer's demo main and its Format tabs, one page set per row section; the General page's choices. */
public class GridPropertiesEditorTest {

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
            assertEquals(CellTabs.NUM_OF_PAGES, cell.cellTabManager.getTabCount());
        }
        // a cleared check box on the header's Level page reaches the level shown
        final JCHiGridNode node = new JCHiGridNode((GridProperties) editor.getValue());
        final BaseLevelPage level = (BaseLevelPage) ((AbstractSectionPage) tabs.formatTabs.pages[1]).pages[AbstractSectionPage.LEVEL_PAGE];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tabs.setJCHiGridNode(node);
                level.allowHeightSizing.doClick();
            }
        });
        assertFalse(node.getAllowHeightResizing(0));
        // the General page's choices show each property's value
        final JCHiGridGeneralPage[] general = new JCHiGridGeneralPage[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                general[0] = new JCHiGridGeneralPage();
            }
        });
        assertEquals("false", general[0].custBatched.getSelectedItem());
        assertEquals("true", general[0].custEditable.getSelectedItem());
    }
}
