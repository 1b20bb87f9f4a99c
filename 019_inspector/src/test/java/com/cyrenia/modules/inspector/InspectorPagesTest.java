package com.cyrenia.modules.inspector;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ExplorerPanel;
import unnamed.ExplorerTest;
import unnamed.PaneManager;

/**
 * The standard inspector builders and the custom properties page through the real IDE on a
 * project of its own: a source interface selected in the explorer is a Class-shaped node that the
 * UML shapes' builders leave alone; with the "Custom Properties Page" module activated from the
 * modules tree a class, an interface, a member and a package get the "Custom properties" page,
 * and the "Hide Custom Properties Page" script takes it out again.
 */
public class InspectorPagesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void standardPagesAndCustomPropertiesPageOnRealElements() throws Exception {
        File tpr = IdeRun.writeProject(folder.getRoot(), new String[] {
            "pkg/A.java", "package pkg;\n\npublic class A {\n    private int count;\n}\n",
            "pkg/I.java", "package pkg;\n\npublic interface I {\n    void draw();\n}\n"});
        String out = IdeRun.run(IdeRun.copyHome(folder.getRoot()), InspectorPagesTest.class.getName(),
            new String[] {tpr.getPath()});

        // a source interface is a Class-shaped node with $interface: the builders of the UML
        // shapes (Interface, Actor ...) add no page to it, the Properties page lists it
        assertTrue(out, out.contains("I: PAGE=Properties\n"));
        assertTrue(out, out.contains("I: ROW=$interface \n"));
        assertFalse(out, out.contains("I: PAGE=Req\n"));
        // the custom properties page on a class, a member and a package while it is activated
        assertTrue(out, out.contains("MENU Custom Properties Page=Activate\n"));
        assertTrue(out, out.contains("I: PAGE=Custom properties\n"));
        assertTrue(out, out.contains("A: PAGE=Custom properties\n"));
        assertTrue(out, out.contains("count: PAGE=Custom properties\n"));
        assertTrue(out, out.contains("count: ROW=$type int\n"));
        assertTrue(out, out.contains("pkg: PAGE=Custom properties\n"));
        // the hide script takes the page out
        assertTrue(out, out.contains("MENU Hide Custom Properties Page=Run\n"));
        assertTrue(out, out.contains("A (hidden): PAGE=Properties\n"));
        assertFalse(out, out.contains("A (hidden): PAGE=Custom properties\n"));
    }

    // ---- the IDE side, run in its own JVM by the test above ----

    /** Selects the element in the explorer's model tree, opens the inspector and prints its pages and rows. */
    static void inspect(final JTree tree, final String name, String label) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int r = 0; r < tree.getRowCount(); r++)
                    if (name.equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent())))
                        tree.setSelectionRow(r);
            }
        });
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PaneManager.getInstance().showInspector();
            }
        });
        Thread.sleep(1500);
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++) {
            if (!(all[i] instanceof JDialog) || !all[i].isShowing() || !((JDialog) all[i]).getTitle().equals("Inspector - " + name))
                continue;
            JTabbedPane pages = (JTabbedPane) ExplorerTest.find(((JDialog) all[i]).getContentPane(), JTabbedPane.class);
            for (int p = 0; p < pages.getTabCount(); p++) {
                System.out.println(label + ": PAGE=" + pages.getTitleAt(p));
                Component page = pages.getComponentAt(p);
                JTable table = page instanceof Container ? (JTable) ExplorerTest.find((Container) page, JTable.class) : null;
                for (int row = 0; table != null && row < table.getRowCount(); row++)
                    System.out.println(label + ": ROW=" + table.getValueAt(row, 0) + " " + table.getValueAt(row, 1));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        final JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
        final JTree modules = ExplorerTest.tab(tabs, "Modules");
        final JTree model = ExplorerTest.tab(tabs, "Model");
        select(tabs, "Modules");
        ExplorerTest.expandAll(modules);
        ExplorerTest.popup(modules, "Custom Properties Page", "Activate");
        Thread.sleep(1000);

        select(tabs, "Model");
        ExplorerTest.expandAll(model);
        inspect(model, "I", "I");
        inspect(model, "A", "A");
        inspect(model, "count", "count");
        inspect(model, "pkg", "pkg");

        select(tabs, "Modules");
        ExplorerTest.popup(modules, "Hide Custom Properties Page", "Run");
        Thread.sleep(1000);
        select(tabs, "Model");
        inspect(model, "A", "A (hidden)");
        System.exit(0);
    }

    static void select(final JTabbedPane tabs, final String title) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tabs.setSelectedIndex(tabs.indexOfTab(title));
            }
        });
    }
}
