package com.cyrenia.modules.inspector;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.modelTree.ModelTreeImpl;
import com.cyrenia.together.impl.modelTree.Util;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Enumeration;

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
import unnamed.ModelTreeDiagram;
import unnamed.ModelTreeDiagramElement;
import unnamed.PackageWrapper;
import unnamed.PaneManager;

/**
 * The standard inspector builders and the custom properties page through the real IDE on a
 * project of its own: a source interface selected in the explorer is a Class-shaped node that the
 * UML shapes' builders leave alone; a class, a member and a package get the Properties and
 * Hyperlink pages; on the package's class diagram a generalization gets the Properties page, an
 * aggregation the link builder's Link, Member, Description, Htmldoc and Req pages, and the diagram
 * the diagram builder's Properties page and its other pages; with the "Custom Properties Page"
 * module activated from the modules tree a class, an interface, a member and a package get the
 * "Custom properties" page, and the "Hide Custom Properties Page" script takes it out again.
 */
public class InspectorPagesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void standardPagesAndCustomPropertiesPageOnRealElements() throws Exception {
        File tpr = IdeRun.writeProject(folder.getRoot(), new String[] {
            "pkg/A.java", "package pkg;\n\npublic class A {\n    private int count;\n}\n",
            "pkg/I.java", "package pkg;\n\npublic interface I {\n    void draw();\n}\n",
            "pkg/B.java", "package pkg;\n\npublic class B extends A {\n    /**\n     * @link aggregation\n     */\n    private A owner;\n}\n"});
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
        // the standard pages on a class, a member and a package in the explorer, and on links of
        // the package's class diagram and the diagram itself (019's builders)
        assertTrue(out, out.contains("A: PAGE=Hyperlink\n"));
        assertTrue(out, out.contains("count: PAGE=Hyperlink\n"));
        assertTrue(out, out.contains("GeneralizationLink: PAGE=Properties\n"));
        assertTrue(out, out.contains("GeneralizationLink: ROW=$shapeType GeneralizationLink\n"));
        assertTrue(out, out.contains("AssociationLink: PAGE=Link\nAssociationLink: ROW=client B\nAssociationLink: ROW=supplier A\n"));
        assertTrue(out, out.contains("AssociationLink: PAGE=Member\nAssociationLink: ROW=name owner\n"));
        assertTrue(out, out.contains("AssociationLink: PAGE=Description\nAssociationLink: PAGE=Htmldoc\nAssociationLink: PAGE=Req\n"));
        assertTrue(out, out.contains("ClassDiagram: PAGE=Properties\nClassDiagram: ROW=diagram type ClassDiagram\nClassDiagram: ROW=name pkg\n"));
        assertTrue(out, out.contains("ClassDiagram: PAGE=Description\nClassDiagram: PAGE=Htmldoc\nClassDiagram: PAGE=Req\n"));
        // the hide script takes the page out
        assertTrue(out, out.contains("MENU Hide Custom Properties Page=Run\n"));
        assertTrue(out, out.contains("A (hidden): PAGE=Properties\n"));
        assertFalse(out, out.contains("A (hidden): PAGE=Custom properties\n"));
    }

    // ---- the IDE side, run in its own JVM by the test above ----

    /**
     * Selects the element in the explorer's model tree, once it is there, opens the inspector on
     * the explorer's selection (as with the explorer active) until it shows the element, and
     * prints its pages and rows.
     */
    static void inspect(final JTree tree, final String name, final String label) throws Exception {
        final boolean[] shown = new boolean[1];
        for (int i = 0; i < 600 && !shown[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (int r = 0; r < tree.getRowCount(); r++) {
                        tree.expandRow(r);
                        if (name.equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent()))) {
                            tree.setSelectionRow(r);
                            PaneManager.getInstance().showInspector(PaneManager.getInstance().rp.getIdeContext());
                            shown[0] = print(name, label);
                            return;
                        }
                    }
                }
            });
        }
    }

    /** Selects the link of that shape type (none for the diagram's) on the diagram, once it is there, and inspects the diagram's selection. */
    static void inspect(final ModelTreeDiagram diagram, final String shapeType) throws Exception {
        final boolean[] shown = new boolean[1];
        for (int i = 0; i < 600 && !shown[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    diagram.unselectAll();
                    ModelTreeImpl tree = (ModelTreeImpl) diagram.getModelTree();
                    for (Enumeration e = ((Diagram) tree.myGdiDiagram).twlLinks(); e.hasMoreElements();) {
                        TwlElement link = (TwlElement) e.nextElement();
                        if (shapeType.equals(((RwiPropertyMap) link.getObject()).getProperty("$shapeType")))
                            diagram.select(new ModelTreeDiagramElement(Util.twlElementToTreeElement(tree, link)));
                    }
                    IdeContext context = ((IdeDiagramManagerEx) IdeAccess.getDiagramManager()).getModelTreeClientIdVariable().getIdeContext();
                    RwiPropertyMap selected = RwiElementsUtil.getRwiElements(context)[0];
                    if (shapeType.equals(selected.getProperty("$shapeType"))) {
                        PaneManager.getInstance().showInspector(context);
                        shown[0] = print(selected.getProperty("$name"), shapeType);
                    }
                }
            });
        }
    }

    /** Prints the pages and rows of the inspector dialog, when it shows the element of that name. */
    static boolean print(String name, String label) {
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
            return true;
        }
        return false;
    }

    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        final JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
        final JTree modules = ExplorerTest.tab(tabs, "Modules");
        final JTree model = ExplorerTest.tab(tabs, "Model");
        select(tabs, "Modules");
        ExplorerTest.expandAll(modules);
        ExplorerTest.popup(modules, "Custom Properties Page", "Activate");
        IdeRun.idle();

        select(tabs, "Model");
        ExplorerTest.expandAll(model);
        inspect(model, "I", "I");
        inspect(model, "A", "A");
        inspect(model, "count", "count");
        inspect(model, "pkg", "pkg");

        // the package's class diagram (what ensureDefaultDiagram runs behind the diagram licence
        // check), opened in the diagram pane, on the command thread as those commands run
        IdeRun.command(new Runnable() {
            public void run() {
                PackageWrapper pkg = (PackageWrapper) RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages().nextRwiPackage();
                PackageWrapper.createDiagramIn("ClassDiagram", true, pkg.getModelPackage(), true);
                IdeAccess.getDiagramManager().openDiagram(pkg.getPhysicalDiagram(), true);
            }
        });
        ModelTreeDiagram diagram = (ModelTreeDiagram) IdeAccess.getDiagramManager().getActiveDiagram();
        inspect(diagram, "GeneralizationLink");
        inspect(diagram, "AssociationLink");
        inspect(diagram, "ClassDiagram");

        select(tabs, "Modules");
        ExplorerTest.popup(modules, "Hide Custom Properties Page", "Run");
        IdeRun.idle();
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
