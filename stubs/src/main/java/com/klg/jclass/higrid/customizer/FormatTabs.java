/*
 * Stand-in for com.klg.jclass.higrid.customizer.FormatTabs of the JClass HiGrid library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import javax.swing.JTabbedPane;

/**
 * The grid customizer's "Format" tabs: the Sections page and one page per row section of a level
 * (0 header, 1 before details, 2 record, 3 after details, 4 footer).
 */
public class FormatTabs extends JTabbedPane {

    static final String[] sectionNames = {
        "Header", "Before Details", "Record", "After Details", "Footer"
    };

    protected FormatPage[] pages;

    public FormatTabs(GridPropertiesEditor editor) {
        pages = new FormatPage[sectionNames.length + 1];
        pages[0] = new SectionsPage();
        for (int i = 0; i < sectionNames.length; i++) {
            pages[i + 1] = new AbstractSectionPage(LocaleBundle.string(sectionNames[i]), i);
        }
        for (int i = 0; i < pages.length; i++) {
            pages[i].setEditor(editor);
            addTab(pages[i].getPageName(), pages[i]);
        }
    }

    /** Shows the level on every page. */
    public void setJCHiGridNode(JCHiGridNode node) {
        for (int i = 0; i < pages.length; i++) {
            pages[i].init(node);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getTabCount(); i++) {
            setEnabledAt(i, enabled);
        }
    }
}
