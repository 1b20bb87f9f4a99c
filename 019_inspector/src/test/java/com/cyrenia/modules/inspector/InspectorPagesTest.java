package com.cyrenia.modules.inspector;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableModel;
import com.cyrenia.openapi.util.RwiElementsUtil;
import com.cyrenia.modules.xml.XmlStructureDiagramTest.Drawn;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.modelTree.ModelTreeImpl;
import com.cyrenia.together.impl.modelTree.Util;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditor;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.AwsActionSupport;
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
 * "Custom properties" page, where a class's own tag shows and is removed and a property is added
 * (Save All writes both to its file), a tag is removed from a class another extends (the class
 * diagram made afterwards still shows the generalization), and the "Hide Custom Properties Page"
 * script takes it out again. On a new state diagram and a new use case diagram
 * (behind both diagram licence checks) a State's and an Actor's name row shows the node's name
 * and renames it. On a state, a use case and a deployment diagram drawn with their toolbars, a
 * state's, an actor's and a node's stereotype and description (and the node's type) set in their
 * rows stay the builders' rows (combo, text) when the inspector is opened again, and a transition's page lists
 * its name and none of the design model's own tags.
 */
public class InspectorPagesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void standardPagesAndCustomPropertiesPageOnRealElements() throws Exception {
        File tpr = IdeRun.writeProject(folder.getRoot(), new String[] {
            "pkg/A.java", "package pkg;\n\n/**\n * @owner Bob\n */\npublic class A {\n    private int count;\n}\n",
            "pkg/Dog.java", "package pkg;\n\n/**\n * @keeper Sam\n */\npublic class Dog {\n}\n",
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
        // an element's own tag on the custom properties page, removed there
        assertTrue(out, out.contains("Dog: PAGE=Custom properties\nDog: ROW=keeper Sam\n"));
        assertTrue(out, out.contains("Dog: removed keeper: row shown false, tag null\n"));
        // a property added there, and the removal, reach the source on Save All
        assertTrue(out, out.contains("Dog: added walker: row shown true, tag Ann\n"));
        String dog = new String(Files.readAllBytes(new File(folder.getRoot(), "src/pkg/Dog.java").toPath()));
        assertTrue(dog, dog.indexOf("@keeper") < 0 && dog.contains("/**\n * @walker Ann\n */\npublic class Dog {\n}"));
        // a tag removed from A, which B extends: the diagram made afterwards shows the
        // generalization B -> A, and A.java loses the tag
        assertTrue(out, out.contains("A: removed owner: row shown false, tag null\n"));
        String a = new String(Files.readAllBytes(new File(folder.getRoot(), "src/pkg/A.java").toPath()));
        assertTrue(a, a.indexOf("@owner") < 0 && a.contains("*/\npublic class A {\n    private int count;\n}"));
        assertTrue(out, out.contains("GeneralizationLink: ROW=$fullName pkg.B#pkg.A\n"));
        // a State and an Actor, behind both diagram licence checks: the inspector's name row (the
        // builders' $name) shows the node's name, in the title too, and renames it
        assertTrue(out, out.contains("StateDiagram allowed: false, UseCaseDiagram allowed: false\n"));
        assertTrue(out, out.contains("State: TITLE=Inspector - State1\n"));
        assertTrue(out, out.contains("State: ROW=name State1\n"));
        assertTrue(out, out.contains("State renamed: TITLE=Inspector - Hungry\n"));
        assertTrue(out, out.contains("State renamed: ROW=name Hungry\n"));
        assertTrue(out, out.contains("Actor: TITLE=Inspector - Actor1\n"));
        assertTrue(out, out.contains("Actor: ROW=name Actor1\n"));
        assertTrue(out, out.contains("Actor renamed: TITLE=Inspector - Customer\n"));
        assertTrue(out, out.contains("Actor renamed: ROW=name Customer\n"));
        // a state, an actor and a node drawn with their toolbars behind both checks: the stereotype
        // and description typed in their Properties page's rows stay the builders' rows (combo,
        // text) when the inspector is opened again
        assertTrue(out, out.contains("DeploymentDiagram allowed: false\n"));
        String[] described = {"State", "Actor", "Node"};
        for (int i = 0; i < described.length; i++) {
            assertTrue(out, out.contains(described[i] + ": ROW=stereotype persistent com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor\n"));
            assertTrue(out, out.contains(described[i] + ": ROW=description Order is open com.cyrenia.openapi.ide.inspector.util.editors.ExtendedStringEditor\n"));
            assertFalse(out, out.contains(described[i] + ": ROW=explanation "));
        }
        // and the node's type set in its type row shows there once, in no raw node_type row
        assertTrue(out, out.contains("Node: ROW=type barn box "));
        // and its description typed in the dialog of the row's "..." and taken with OK
        assertTrue(out, out.contains("Node: described in dialog: Order is closed\n"));
        assertFalse(out, out.contains("Node: ROW=node_type"));
        // a transition's page offers its name and no internal tags
        assertTrue(out, out.contains("TransitionLink: ROW=$name "));
        assertFalse(out, out.contains("TransitionLink: ROW=__"));
        assertFalse(out, out.contains("TransitionLink: ROW=shapeType "));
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
        inspect(diagram, shapeType, shapeType);
    }

    /** As inspect(diagram, shapeType), for a link or a node, printing under the label. */
    static void inspect(final ModelTreeDiagram diagram, final String shapeType, final String label) throws Exception {
        final boolean[] shown = new boolean[1];
        for (int i = 0; i < 600 && !shown[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    diagram.unselectAll();
                    ModelTreeImpl tree = (ModelTreeImpl) diagram.getModelTree();
                    for (int k = 0; k < 2; k++)
                    for (Enumeration e = k == 0 ? ((Diagram) tree.myGdiDiagram).twlLinks() : ((Diagram) tree.myGdiDiagram).twlNodes(); e.hasMoreElements();) {
                        TwlElement link = (TwlElement) e.nextElement();
                        if (shapeType.equals(((RwiPropertyMap) link.getObject()).getProperty("$shapeType")))
                            diagram.select(new ModelTreeDiagramElement(Util.twlElementToTreeElement(tree, link)));
                    }
                    IdeContext context = ((IdeDiagramManagerEx) IdeAccess.getDiagramManager()).getModelTreeClientIdVariable().getIdeContext();
                    RwiPropertyMap selected = RwiElementsUtil.getRwiElements(context)[0];
                    if (shapeType.equals(selected.getProperty("$shapeType"))) {
                        PaneManager.getInstance().showInspector(context);
                        shown[0] = print(selected.getProperty("$name"), label);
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
            System.out.println(label + ": TITLE=" + ((JDialog) all[i]).getTitle());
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
        inspect(model, "Dog", "Dog");
        removeCustomProperty("Dog", "keeper");
        addCustomProperty("Dog", "walker", "Ann");
        inspect(model, "A", "A");
        removeCustomProperty("A", "owner");
        // File > Save All, on the command thread as its menu item runs it
        IdeRun.idle();
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
            }
        });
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
        renameOnNewDiagram("StateDiagram", "State", "Hungry");
        renameOnNewDiagram("UseCaseDiagram", "Actor", "Customer");
        describeOnDrawnDiagrams();

        select(tabs, "Modules");
        ExplorerTest.popup(modules, "Hide Custom Properties Page", "Run");
        IdeRun.idle();
        select(tabs, "Model");
        inspect(model, "A", "A (hidden)");
        System.exit(0);
    }

    /** The inspector dialog, while it shows an element, or null. */
    static JDialog inspectorDialog() {
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++)
            if (all[i] instanceof JDialog && all[i].isShowing() && ((JDialog) all[i]).getTitle().startsWith("Inspector - "))
                return (JDialog) all[i];
        return null;
    }

    /** The table on the page of that title in the inspector dialog, or null. */
    static JTable table(String page) {
        JTabbedPane pages = inspectorDialog() == null ? null : (JTabbedPane) ExplorerTest.find(inspectorDialog().getContentPane(), JTabbedPane.class);
        int p = pages == null ? -1 : pages.indexOfTab(page);
        return p >= 0 && pages.getComponentAt(p) instanceof Container ? (JTable) ExplorerTest.find((Container) pages.getComponentAt(p), JTable.class) : null;
    }

    /** The row of the table whose first column shows the name, or -1. */
    static int row(JTable table, String name) {
        for (int r = 0; table != null && r < table.getRowCount(); r++)
            if (name.equals(String.valueOf(table.getValueAt(r, 0))))
                return r;
        return -1;
    }

    /**
     * With the element's inspector open: selects the property's row on the Custom properties page
     * and presses "remove property", answers the warning with OK, and prints whether the row is
     * still shown once the tag is gone.
     */
    static void removeCustomProperty(String node, final String name) throws Exception {
        final RwiElement element = node(node);
        final boolean[] pressed = new boolean[1];
        final Object[] gone = new Object[2];
        for (int i = 0; i < 600 && (gone[0] == null || gone[0].equals(Boolean.TRUE)); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JTable table = table("Custom properties");
                    if (!pressed[0] && row(table, name) >= 0) {
                        table.setRowSelectionInterval(row(table, name), row(table, name));
                        IdeRun.button(inspectorDialog().getContentPane(), "remove property").doClick();
                        pressed[0] = true;
                    }
                    Window[] all = Window.getWindows();
                    for (int w = 0; w < all.length; w++)
                        if (all[w] instanceof JDialog && "Warning".equals(((JDialog) all[w]).getTitle()) && IdeRun.settled(all[w])) {
                            if (IdeRun.button((JDialog) all[w], "OK") == null)
                                System.out.println("dialog Warning: " + IdeRun.texts(((JDialog) all[w]).getContentPane()));
                            else
                                IdeRun.button((JDialog) all[w], "OK").doClick();
                        }
                    if (pressed[0] && ((RwiPropertyMap) element).getProperty(name) == null) {
                        gone[0] = Boolean.valueOf(row(table, name) >= 0);
                        gone[1] = ((RwiPropertyMap) element).getProperty(name);
                    }
                }
            });
        }
        System.out.println(((RwiPropertyMap) element).getProperty("$name") + ": removed " + name + ": row shown " + gone[0] + ", tag " + gone[1]);
    }

    /** The node of that name in the project's package. */
    static RwiElement node(String name) {
        for (Enumeration e = RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages().nextRwiPackage().nodes(); e.hasMoreElements();) {
            RwiElement each = (RwiElement) e.nextElement();
            if (name.equals(each.getProperty("$name")))
                return each;
        }
        return null;
    }

    /**
     * With the element's inspector open: presses "add property" on the Custom properties page,
     * types the name and the value in the dialog that opens and presses Enter in its value field,
     * and prints whether the row is shown once the element has the tag.
     */
    static void addCustomProperty(String node, final String name, final String value) throws Exception {
        final RwiElement element = node(node);
        final boolean[] pressed = new boolean[2];
        final Object[] added = new Object[2];
        for (int i = 0; i < 600 && !Boolean.TRUE.equals(added[0]); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if (!pressed[0] && table("Custom properties") != null) {
                        IdeRun.button(inspectorDialog().getContentPane(), "add property").doClick();
                        pressed[0] = true;
                    }
                    Window[] all = Window.getWindows();
                    for (int w = 0; w < all.length; w++)
                        if (!pressed[1] && all[w] instanceof JDialog && "Create new custom property".equals(((JDialog) all[w]).getTitle()) && IdeRun.settled(all[w])) {
                            Vector fields = new Vector();
                            fields(((JDialog) all[w]).getContentPane(), fields);
                            ((JTextField) fields.elementAt(0)).setText(name);
                            ((JTextField) fields.elementAt(1)).setText(value);
                            ((JTextField) fields.elementAt(1)).postActionEvent();
                            pressed[1] = true;
                        }
                    if (pressed[1] && value.equals(((RwiPropertyMap) element).getProperty(name))) {
                        added[0] = Boolean.valueOf(row(table("Custom properties"), name) >= 0);
                        added[1] = ((RwiPropertyMap) element).getProperty(name);
                    }
                }
            });
        }
        System.out.println(((RwiPropertyMap) element).getProperty("$name") + ": added " + name + ": row shown " + added[0] + ", tag " + added[1]);
    }

    /** The text fields in c, in their order. */
    static void fields(Container c, Vector fields) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++)
            if (cs[i] instanceof JTextField)
                fields.addElement(cs[i]);
            else if (cs[i] instanceof Container)
                fields((Container) cs[i], fields);
    }

    /**
     * Behind both diagram licence checks (the refusal, then the model's file write restriction
     * cleared), on the command thread: a new diagram of the package with a node of the shape type,
     * opened; the node's inspector, then its name typed in the name row of its Properties page,
     * and its inspector again once the node has that name.
     */
    static void renameOnNewDiagram(final String diagramType, final String shapeType, final String name) throws Exception {
        final RwiNode[] node = new RwiNode[1];
        final RwiDiagram[] diagrams = new RwiDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                PackageWrapper pkg = (PackageWrapper) RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages().nextRwiPackage();
                if ("StateDiagram".equals(diagramType))
                    System.out.println("StateDiagram allowed: " + pkg.canCreateDiagram("StateDiagram") + ", UseCaseDiagram allowed: " + pkg.canCreateDiagram("UseCaseDiagram"));
                ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                RwiDiagram made = PackageWrapper.createDiagramIn(diagramType, false, pkg.getModelPackage(), true);
                node[0] = made.createNode(shapeType).getNode();
                made.setProperty("$name", shapeType + "s");
                diagrams[0] = made;
            }
        });
        // opened in the diagram pane and made its active diagram, on the event thread
        final ModelTreeDiagram[] opened = new ModelTreeDiagram[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                opened[0] = (ModelTreeDiagram) IdeAccess.getDiagramManager().openDiagram(diagrams[0], true);
                IdeAccess.getDiagramManager().setActiveDiagram(opened[0]);
            }
        });
        ModelTreeDiagram diagram = opened[0];
        inspect(diagram, shapeType, shapeType);
        // typed in the name row's cell, as the cell editor gives it to the table
        final String[] now = new String[1];
        for (int i = 0; i < 600 && !name.equals(now[0]); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JTable table = table("Properties");
                    if (now[0] == null && row(table, "name") >= 0) {
                        table.setValueAt(name, row(table, "name"), 1);
                        now[0] = "";
                    }
                    if (now[0] != null)
                        now[0] = ((RwiPropertyMap) node[0]).getProperty("$name");
                }
            });
        }
        inspect(diagram, shapeType, shapeType + " renamed");
    }

    /**
     * Behind both diagram licence checks (the write restriction is cleared above), a state, a use
     * case and a deployment diagram drawn with their toolbars: states Open and Closed with a
     * transition between them, an actor Clerk and a node Server, each named in its in-place
     * editor. Each node's stereotype and description typed in its Properties page's rows (the
     * inspector opened as Object > Properties... opens it), the inspector closed and opened again;
     * prints the page's rows then, with their editors; so for the transition's page.
     */
    static void describeOnDrawnDiagrams() throws Exception {
        final PackageWrapper pkg = (PackageWrapper) RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages().nextRwiPackage();
        IdeRun.command(new Runnable() {
            public void run() {
                System.out.println("DeploymentDiagram allowed: " + pkg.canCreateDiagram("DeploymentDiagram"));
            }
        });
        ModelTreeDiagram states = Drawn.open("StateDiagram", pkg, "Orders");
        Drawn.draw(states, "State", new int[] {40, 160});
        Drawn.rename(states, "Open");
        Drawn.draw(states, "State", new int[] {340, 160});
        Drawn.rename(states, "Closed");
        Drawn.link(states, "Transition", Drawn.node(states, "State", "Open"), Drawn.node(states, "State", "Closed"));
        describe(states, "State", "Open");
        properties(states, "TransitionLink", null, true);
        ModelTreeDiagram cases = Drawn.open("UseCaseDiagram", pkg, "Desk");
        Drawn.draw(cases, "Actor", new int[] {40, 40});
        Drawn.rename(cases, "Clerk");
        describe(cases, "Actor", "Clerk");
        ModelTreeDiagram hosts = Drawn.open("DeploymentDiagram", pkg, "Hosts");
        Drawn.draw(hosts, "Node", new int[] {40, 40});
        Drawn.rename(hosts, "Server");
        describe(hosts, "Node", "Server");
        describeInDialog(Drawn.node(hosts, "Node", "Server").getObject());
    }

    /**
     * With the node's inspector open: its description row's "..." pressed (as a later event: it
     * shows a modal dialog), "Order is closed" typed in the dialog and its OK pressed; prints the
     * node's description once it is that, or as it is after a while.
     */
    static void describeInDialog(Object element) throws Exception {
        final RwiPropertyMap node = (RwiPropertyMap) element;
        final boolean[] pressed = new boolean[2];
        for (int i = 0; i < 300 && !"Order is closed".equals(node.getProperty("explanation")); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    final JTable table = table("Properties");
                    int r = row(table, "description");
                    if (!pressed[0] && r >= 0) {
                        // a click on the row's value, as the person at the screen gives it
                        table.changeSelection(r, 1, false, false);
                        table.editCellAt(r, 1);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                IdeRun.button(table, "...").doClick();
                            }
                        });
                        pressed[0] = true;
                    }
                    Window[] all = Window.getWindows();
                    for (int w = 0; w < all.length; w++)
                        if (!pressed[1] && all[w] instanceof JDialog && "description".equals(((JDialog) all[w]).getTitle()) && IdeRun.settled(all[w])) {
                            ((JTextArea) ExplorerTest.find(((JDialog) all[w]).getContentPane(), JTextArea.class)).setText("Order is closed");
                            IdeRun.button((JDialog) all[w], "OK").doClick();
                            pressed[1] = true;
                        }
                }
            });
        }
        System.out.println("Node: described in dialog: " + node.getProperty("explanation"));
    }

    /**
     * The node's inspector opened, stereotype persistent and description "Order is open" typed in
     * its Properties page's rows, the inspector closed and its rows printed once it is open again.
     */
    static void describe(ModelTreeDiagram diagram, String shapeType, String name) throws Exception {
        final RwiPropertyMap node = (RwiPropertyMap) Drawn.node(diagram, shapeType, name).getObject();
        // a node's type too, typed in its type row
        final String type = "Node".equals(shapeType) ? "barn box" : null;
        properties(diagram, shapeType, name, false);
        for (int i = 0; i < 600 && !("persistent".equals(node.getProperty("stereotype")) && "Order is open".equals(node.getProperty("explanation"))
            && (type == null || type.equals(node.getProperty("node_type")))); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JTable table = table("Properties");
                    if (!"persistent".equals(node.getProperty("stereotype")) && row(table, "stereotype") >= 0)
                        table.setValueAt("persistent", row(table, "stereotype"), 1);
                    if (!"Order is open".equals(node.getProperty("explanation")) && row(table, "description") >= 0)
                        table.setValueAt("Order is open", row(table, "description"), 1);
                    if (type != null && !type.equals(node.getProperty("node_type")) && row(table, "type") >= 0)
                        table.setValueAt(type, row(table, "type"), 1);
                }
            });
        }
        IdeRun.close(inspectorDialog());
        properties(diagram, shapeType, name, true);
    }

    /**
     * The element of that shape type (and name, if given) clicked on the diagram and its inspector
     * opened as Object > Properties... opens it, once its Properties page shows; prints that page's
     * rows (shape type, row, value and editor), if asked.
     */
    static void properties(final ModelTreeDiagram diagram, final String shapeType, final String name, final boolean print) throws Exception {
        final boolean[] shown = new boolean[1];
        for (int i = 0; i < 600 && !shown[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    IdeContext context = ((IdeDiagramManagerEx) IdeAccess.getDiagramManager()).getModelTreeClientIdVariable().getIdeContext();
                    RwiElement[] selected = RwiElementsUtil.getRwiElements(context);
                    if (selected.length != 1 || !shapeType.equals(selected[0].getProperty("$shapeType")) || name != null && !name.equals(selected[0].getProperty("$name"))) {
                        // a click in the middle of the element, as the person at the screen gives it
                        for (int k = 0; k < 2; k++)
                        for (Enumeration e = k == 0 ? Drawn.drawing(diagram).twlLinks() : Drawn.drawing(diagram).twlNodes(); e.hasMoreElements();) {
                            DiagramNode element = (DiagramNode) e.nextElement();
                            if (shapeType.equals(((RwiPropertyMap) element.getObject()).getProperty("$shapeType"))
                                && (name == null || name.equals(((RwiPropertyMap) element.getObject()).getProperty("$name")))) {
                                Rectangle r = element.getItem().bounds();
                                Drawn.mouse(diagram, MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + r.height / 2);
                                Drawn.mouse(diagram, MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + r.height / 2);
                            }
                        }
                        return;
                    }
                    JTable table = table("Properties");
                    if (table == null || !inspectorDialog().getTitle().equals("Inspector - " + selected[0].getProperty("$name"))) {
                        AwsAccess.getAwsManager().requestActivation(AwsAccess.getAwsManager().getAwsSite("DiagramPaneSite"));
                        ActionBase properties = ActionManager.getInstance().getActionContext(AwsActionSupport.awsClientContext).supplyAction("_elementProperties", "genericAction");
                        properties.dispatchActionSelectionEvent(new ActionSelectionEvent(this, properties));
                        return;
                    }
                    shown[0] = true;
                    for (int r = 0; print && r < table.getRowCount(); r++) {
                        PropertyEditor editor = PropertyTableModel.extractIdeInspectorPropertyFromModel(table.getModel(), r, 1).getPropertyEditor();
                        System.out.println(shapeType + ": ROW=" + table.getValueAt(r, 0) + " " + table.getValueAt(r, 1) + " " + (editor == null ? null : editor.getClass().getName()));
                    }
                }
            });
        }
    }

    static void select(final JTabbedPane tabs, final String title) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tabs.setSelectedIndex(tabs.indexOfTab(title));
            }
        });
    }
}
