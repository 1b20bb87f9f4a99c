package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.genidl.GenerateIDLSetup;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.impl.ide.IdeManagerImpl;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Explorer, modules tree and inspector through the real IDE on a project of its own: the
 * explorer's tabs after the project opens (the model tree with two packages, their classes, an
 * interface and an inner class and their members, a class tagged hidden as the show-hidden setting says, the diagrams, directories, patterns and modules trees), a module activated from the modules tree's
 * popup menu, the inspector of a class selected in the model tree listing its properties, and a
 * member and the class renamed in the inspector renamed in the sources; Object > Properties on a
 * class and a field of the model tree, Alt+Enter in the inspector on a file of the directories
 * tree (no diagram's page), a field deleted by Edit > Delete leaving the model tree, New >
 * Operation in a class's popup menu (in the source, selected), and a field, an operation and a
 * class copied or cut and pasted on a class's and a package's row (the next free name on a clash;
 * the files compile); New > Package in a package's popup menu (named in the inspector, a bad name
 * refused) and on a class diagram's background (a package node, a class drawn in it); an
 * operation's id row on Generate IDL's COM IDL page shows its id each time it is edited.
 */
public class ExplorerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void explorerModulesAndInspectorShowTheProject() throws Exception {
        File tpr = IdeRun.writeProject(folder.getRoot(), new String[] {
            "pkg/A.java", "package pkg;\n\npublic class A {\n    private int count;\n    public void run() { }\n}\n",
            "pkg/B.java", "package pkg;\n\npublic class B extends A {\n    public String name;\n}\n",
            "pkg/C.java", "package pkg;\n\n/**\n * @hidden\n */\npublic class C {\n}\n",
            "pkg/Animal.java", "package pkg;\n\npublic interface Animal {\n    String sound();\n}\n",
            "pkg/Lion.java", "package pkg;\n\npublic class Lion implements Animal {\n    public String sound() { return \"roar\"; }\n"
                + "    public class Mane {\n        int length;\n    }\n}\n",
            "pkg/Zebra.java", "package pkg;\n\npublic class Zebra implements Animal {\n    public String sound() { return \"bray\"; }\n}\n",
            "pkg/Enclosure.java", "package pkg;\n\npublic class Enclosure {\n    private Animal[] animals;\n    public int size() { return animals.length; }\n}\n",
            "keeper/Keeper.java", "package keeper;\n\nimport pkg.Animal;\n\npublic class Keeper {\n    private String name;\n"
                + "    public void feed(Animal animal) { }\n}\n",
            "keeper/Shift.java", "package keeper;\n\npublic class Shift {\n    private int hours;\n}\n",
            "keeper/Schedule.java", "package keeper;\n\npublic class Schedule {\n    private Shift[] shifts;\n    public Keeper next() { return null; }\n}\n",
            "keeper/Vet.java", "package keeper;\n\npublic class Vet extends Keeper {\n    public void heal(pkg.Animal animal) { }\n}\n"});
        String out = IdeRun.run(IdeRun.copyHome(folder.getRoot()), ExplorerTest.class.getName(),
            new String[] {tpr.getPath()});

        assertTrue(out, out.contains("TABS=Directories,Model,Diagrams,Patterns,Modules\n"));
        // nothing the IDE's threads threw while the trees were filled
        assertFalse(out, out.contains("Exception"));
        // the model tree: package, classes, members
        assertTrue(out, out.contains("MODEL=<default>/pkg\n"));
        assertTrue(out, out.contains("MODEL=<default>/pkg/A\n"));
        assertTrue(out, out.contains("MODEL=<default>/pkg/A/count\n"));
        assertTrue(out, out.contains("MODEL=<default>/pkg/A/run\n"));
        assertTrue(out, out.contains("MODEL=<default>/pkg/B/name\n"));
        assertEquals("each member once", out.indexOf("MODEL=<default>/pkg/A/count\n"), out.lastIndexOf("MODEL=<default>/pkg/A/count\n"));
        // the second package, an interface and an inner class with its field
        assertTrue(out, out.contains("MODEL=<default>/keeper/Keeper/feed\n"));
        assertTrue(out, out.contains("MODEL=<default>/keeper/Vet/heal\n"));
        assertTrue(out, out.contains("MODEL=<default>/pkg/Animal/sound\n"));
        assertTrue(out, out.contains("MODEL=<default>/pkg/Lion/Mane/length\n"));
        assertFalse(out, out.matches("(?s).*\n(MODEL|SHOW-HIDDEN)=[^\n]*loading\\.\\.\\..*"));
        // a class tagged hidden shows once the project's show-hidden setting is on
        assertFalse(out, out.contains("MODEL=<default>/pkg/C\n"));
        assertTrue(out, out.contains("SHOW-HIDDEN=<default>/pkg/C\n"));
        assertTrue(out, out.contains("SHOW-HIDDEN=<default>/keeper/Vet/heal\n"));
        // the diagrams tab has packages and diagrams only
        assertTrue(out, out.contains("DIAGRAMS=<default>/pkg\n"));
        assertFalse(out, out.contains("DIAGRAMS=<default>/pkg/A"));
        // the directories tree: the project's directory, then its root
        assertTrue(out, out.contains("DIR=Directory/p/src/pkg/A.java\n"));
        assertTrue(out, out.contains("DIR=Directory/p/p.tpr\n"));
        // the patterns tree: the pattern manager's directories and patterns
        assertTrue(out, out.contains("PATTERNS=All patterns/java/class/GoF/Singleton\n"));
        assertTrue(out, out.contains("PATTERNS=All patterns/java/member/Property\n"));
        // the modules tree: an on-demand module is activated, a user module runs
        assertTrue(out, out.contains("MENU Bolero Integration=Activate\n"));
        assertTrue(out, out.contains("MENU Hello Java=Run\n"));
        assertTrue(out, out.contains("Bolero.activated=true\n"));
        // the inspector of the class selected in the model tree
        assertTrue(out, out.contains("INSPECTOR=Inspector - A\n"));
        assertTrue(out, out.contains("PAGE=Properties\n"));
        assertTrue(out, out.contains("ROW=$name A true\n"));
        assertTrue(out, out.contains("ROW=$fullName pkg.A false\n"));
        assertTrue(out, out.contains("ROW=$file " + new File(folder.getRoot(), "src/pkg/A.java").getCanonicalPath() + " false\n"));
        // a member renamed in the inspector, in the source
        assertTrue(out, out.contains("INSPECTOR=Inspector - count\n"));
        assertTrue(out, out.contains("A.java=package pkg;\n\npublic class A {\n    private int total;\n"));
        // a class renamed in the inspector, in its source, its file's name and the class extending it
        assertTrue(out, out.contains("Shape.java=package pkg;\n\npublic class Shape {\n    private int total;\n"));
        assertTrue(out, out.contains("B.java=package pkg;\n\npublic class B extends Shape {\n"));
        assertTrue(out, out.contains("A.java exists=false\n"));
        // Object > Properties on a class and a field of the model tree, Alt+Enter on a file
        assertTrue(out, out.contains("PROPERTIES=Inspector - Schedule\n"));
        assertTrue(out, out.contains("PROPERTIES=Inspector - shifts\n"));
        assertTrue(out, out.contains("FILE=Inspector\n"));
        // Edit > Delete on a field: its row leaves the tree (no exception above)
        assertTrue(out, out.contains("DELETED=<default>/keeper/Shift\n"));
        assertFalse(out, out.contains("DELETED=<default>/keeper/Shift/hours"));
        // the inspector on a file shows no diagram's page
        assertFalse(out, out.contains("FILE PAGE=Properties"));
        // New > Operation in a class's popup menu: made in the source and selected
        assertTrue(out, out.contains("POPUP=New[Attribute,Operation,Member by Pattern...],Edit,Edit in New Window,Choose Pattern...,Add to Active Diagram,Tools[Show HTML Documentation]\n"));
        assertTrue(out, out.contains("SELECTED=[<default>, keeper, Keeper, operation1]\n"));
        assertTrue(out, out.contains("    public void feed(Animal animal) { }\n\n    public void operation1() {\n    }\n"));
        // Copy and Cut, Paste in the Model tab (a field and an operation into a class, a class into
        // a package, an operation onto its own name's class: the next free name); the files compile
        assertTrue(out, out.contains("Vet.java=package keeper;\n\npublic class Vet extends Keeper {\n    public void heal(pkg.Animal animal) { }\n\n"
            + "    public Keeper next() { return null; }\n\n    public Keeper next1() { return null; }\n\n    private Shift[] shifts;\n}\n"));
        assertTrue(out, out.contains("pkg/Shift.java=package pkg;\n\npublic class Shift {\n}\n"));
        assertTrue(out, out.contains("Schedule.java=package keeper;\n\npublic class Schedule {\n    private Shift[] shifts;\n}\n"));
        assertTrue(out, out.contains("javac=0\n"));
        // New > Package in a package's popup menu in the explorer: made and selected; a name with a
        // dot refused in the inspector (the name kept), another taken: shown, its folder written
        assertTrue(out, out.contains("PACKAGE POPUP=Edit,Edit in New Window,Add to Active Diagram,New[Package],Tools[Show HTML Documentation]\n"
            + "NEW PACKAGE=[<default>, keeper, package1]\n"));
        assertTrue(out, out.contains("KEPT=true\n"));
        assertTrue(out, out.contains("RENAMED=true folder true\n"));
        // New > Package on a class diagram's background: made, its own diagram refused without the
        // licence; that diagram made behind the check: a package node, a class drawn in the package
        assertTrue(out, out.contains("MAY CREATE=false\n"));
        assertTrue(out, out.contains("DIAGRAM POPUP=Zoom In,Zoom Out,Fit in Window,Layout All,Layout Selected,Class by Pattern...,Import Elements...,"
            + "Add to Active Diagram,New[Package],Tools[Show HTML Documentation]\n"));
        assertTrue(out, out.contains("keeper subpackage package1 diagram null\n"));
        assertTrue(out, out.contains("Class1.java=package keeper.package1;\n"));
        assertTrue(out, out.contains("\nnode package1 "));
        // an operation's id row on the COM IDL page, edited again, shows the id it has (none, 7,
        // 7), not the text typed before
        assertTrue(out, out.contains("ID ROW=,,7,7\n"));
    }

    /**
     * A project holding a Java file with a syntax error (a missing ')', which leaves a member cut
     * short outside its class): its errors are given once and nothing is thrown, the rest of the
     * project shows in the model tree; the file saved under a new name by File > Save As is parsed
     * once, not again at each later command (File > Save All).
     */
    @Test
    public void aBrokenFileIsReportedOnceAndTheRestOfTheProjectWorks() throws Exception {
        File tpr = IdeRun.writeProject(folder.getRoot(), new String[] {
            "pkg/A.java", "package pkg;\n\npublic class A {\n    public void run() { }\n}\n",
            "pkg/Broken.java", "package pkg;\n\npublic class Broken {\n    public void go(int a;\n    }\n}\n"});
        File src = new File(folder.getRoot(), "src/pkg");
        String out = IdeRun.run(IdeRun.copyHome(folder.getRoot()), ExplorerTest.class.getName(),
            new String[] {tpr.getPath(), new File(src, "Broken.java").getPath(), new File(src, "Broken2.java").getPath()});

        assertFalse(out, out.contains("Exception"));
        assertTrue(out, out.contains("MODEL=<default>/pkg/A/run\n"));
        // each error line once: the file's when the project loads, its copy's when it is saved
        assertEquals(out, 1, lines(out, "Broken.java", "')' expected"));
        assertEquals(out, 1, lines(out, "Broken2.java", "')' expected"));
    }

    /** How many message lines of the text name both. */
    static int lines(String text, String a, String b) {
        int n = 0;
        String[] all = text.split("\n");
        for (int i = 0; i < all.length; i++)
            if (all[i].startsWith("MESSAGE ") && all[i].contains(a) && all[i].contains(b))
                n++;
        return n;
    }

    // ---- the IDE side, run in its own JVM by the test above ----

    public static Component find(Container c, Class type) {
        if (type.isInstance(c))
            return c;
        for (int i = 0; i < c.getComponentCount(); i++) {
            if (c.getComponent(i) instanceof Container) {
                Component k = find((Container) c.getComponent(i), type);
                if (k != null)
                    return k;
            }
        }
        return null;
    }

    /**
     * Prints each node of the tree as its path of names below the given prefix, read on the event
     * thread, where the IDE changes the tree.
     */
    public static void print(final String key, final TreeModel model, final Object node, final String path) throws Exception {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        print(key, model, node, path);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            return;
        }
        String name = path.length() == 0 ? String.valueOf(node) : path + "/" + node;
        System.out.println(key + "=" + name);
        for (int i = 0; i < model.getChildCount(node); i++)
            print(key, model, model.getChild(node, i), name);
    }

    /**
     * Opens every row of the tree (the model tree builds a node's children when it opens, on the
     * command thread), over again until the IDE is done and no new row came.
     */
    public static void expandAll(final JTree tree) throws Exception {
        final int[] rows = new int[] {-1, 0};
        for (int k = 0; k < 50 && rows[0] != rows[1]; k++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    rows[0] = tree.getRowCount();
                    for (int r = 0; r < tree.getRowCount(); r++)
                        tree.expandRow(r);
                }
            });
            IdeRun.idle();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    rows[1] = tree.getRowCount();
                }
            });
        }
    }

    /** Opens the tree's rows until it shows the path (a row's names joined by '/'), for at most 60 s. */
    public static void expandUntil(final JTree tree, final String path, boolean shown) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            expandAll(tree);
            if (shows(tree, path) == shown)
                return;
        }
    }

    /** Whether the tree shows the path, read on the event thread. */
    static boolean shows(final JTree tree, final String path) throws Exception {
        final boolean[] found = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                found[0] = shows(tree.getModel(), tree.getModel().getRoot(), "", path);
            }
        });
        return found[0];
    }

    static boolean shows(TreeModel model, Object node, String prefix, String path) {
        String name = prefix.length() == 0 ? String.valueOf(node) : prefix + "/" + node;
        if (name.equals(path))
            return true;
        for (int i = 0; i < model.getChildCount(node); i++)
            if (shows(model, model.getChild(node, i), name, path))
                return true;
        return false;
    }

    /** The tree of the tab, once the navigator has put it in (it does so on the event queue). */
    public static JTree tab(JTabbedPane tabs, String title) throws Exception {
        JTree tree = null;
        for (int i = 0; i < 100 && tree == null; i++) {
            Thread.sleep(100);
            tree = (JTree) find((Container) tabs.getComponentAt(tabs.indexOfTab(title)), JTree.class);
        }
        return tree;
    }

    /** Right-clicks the row of the tree showing the name and prints the popup menu's items; clicks the one given. */
    public static void popup(final JTree tree, final String name, final String click) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int r = 0; r < tree.getRowCount(); r++) {
                    TreePath path = tree.getPathForRow(r);
                    if (!name.equals(String.valueOf(path.getLastPathComponent())) || tree.getModel().getChildCount(path.getLastPathComponent()) > 0)
                        continue;
                    Rectangle at = tree.getRowBounds(r);
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_DOWN_MASK, at.x + 5, at.y + 5, 1, true, MouseEvent.BUTTON3));
                    Window[] all = Window.getWindows();
                    JPopupMenu menu = (JPopupMenu) find(tree.getRootPane().getLayeredPane(), JPopupMenu.class);
                    for (int i = 0; menu == null && i < all.length; i++)
                        menu = (JPopupMenu) find(all[i], JPopupMenu.class);
                    for (int i = 0; i < menu.getComponentCount(); i++) {
                        JMenuItem item = (JMenuItem) menu.getComponent(i);
                        System.out.println("MENU " + name + "=" + item.getText());
                        if (item.getText().equals(click))
                            item.doClick();
                    }
                    menu.setVisible(false);
                    return;
                }
            }
        });
    }

    /** Selects the element in the model tree, opens the inspector (Properties...) and gives back its properties table. */
    public static JTable inspect(final JTabbedPane tabs, final JTree model, final String name) throws Exception {
        // selected again while the inspector does not show it: the tree may be rebuilt (its
        // selection lost, its rows collapsed) by an update the IDE runs after the selection was made
        for (int attempt = 0; attempt < 10; attempt++) {
            expandAll(model);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    tabs.setSelectedIndex(tabs.indexOfTab("Model"));
                    // the first row of that name: a class rather than its constructors below it
                    for (int r = model.getRowCount() - 1; r >= 0; r--)
                        if (name.equals(String.valueOf(model.getPathForRow(r).getLastPathComponent())))
                            model.setSelectionRow(r);
                }
            });
            IdeRun.idle();
            IdeRun.command(new Runnable() {
                public void run() {
                    PaneManager.getInstance().showInspector();
                    PaneManager.getInstance().bringInspectorDialogToFront();
                }
            });
            for (int tries = 0; tries < 100; tries++) {
                Window[] all = Window.getWindows();
                for (int i = 0; i < all.length; i++) {
                    if (all[i] instanceof JDialog && ((JDialog) all[i]).getTitle().equals("Inspector - " + name) && IdeRun.settled(all[i])) {
                        IdeRun.idle();
                        System.out.println("INSPECTOR=" + ((JDialog) all[i]).getTitle());
                        JTabbedPane pages = (JTabbedPane) find(((JDialog) all[i]).getContentPane(), JTabbedPane.class);
                        for (int p = 0; p < pages.getTabCount(); p++)
                            System.out.println("PAGE=" + pages.getTitleAt(p));
                        return (JTable) find(((JDialog) all[i]).getContentPane(), JTable.class);
                    }
                }
                Thread.sleep(100);
            }
        }
        return null;
    }

    /**
     * Types the new name into the inspector's $name row (the inspector stores it by a command),
     * then File > Save All writes the sources.
     */
    public static void rename(final JTable table, final String name) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int row = 0; row < table.getRowCount(); row++)
                    if ("$name".equals(table.getValueAt(row, 0)))
                        table.setValueAt(name, row, 1);
            }
        });
        IdeRun.idle();
        IdeRun.command(new Runnable() {
            public void run() {
                ((IdeManagerImpl) IdeAccess.getIdeManager()).saveAll();
            }
        });
    }

    /** Clicks the row of the tree, shown in its tab, as the mouse does. */
    static void click(final JTabbedPane tabs, final String tab, final JTree tree, final String name) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tabs.setSelectedIndex(tabs.indexOfTab(tab));
                for (int r = 0; r < tree.getRowCount(); r++)
                    if (name.equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent()))) {
                        Rectangle at = tree.getRowBounds(r);
                        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, at.x + 5, at.y + 5, 1, false, MouseEvent.BUTTON1));
                        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, at.x + 5, at.y + 5, 1, false, MouseEvent.BUTTON1));
                    }
            }
        });
        IdeRun.idle();
    }

    /** Clicks the main menu's item that begins with the text once it is enabled (for at most 30 s). */
    public static void menu(final String menu, final String text) throws Exception {
        final boolean[] clicked = new boolean[1];
        for (int i = 0; i < 300 && !clicked[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    MenuElement[] menus = ((JFrame) DebuggerIdeUtil.getMainFrame()).getJMenuBar().getSubElements();
                    for (int m = 0; m < menus.length; m++)
                        if (menu.equals(((JMenuItem) menus[m]).getText())) {
                            // opened as the user opens it (the menu builds its items then)
                            ((JMenu) menus[m]).setPopupMenuVisible(true);
                            MenuElement[] items = ((JMenu) menus[m]).getPopupMenu().getSubElements();
                            ((JMenu) menus[m]).setPopupMenuVisible(false);
                            for (int k = 0; k < items.length; k++)
                                if (items[k] instanceof JMenuItem && ((JMenuItem) items[k]).isEnabled() && ((JMenuItem) items[k]).getText().startsWith(text)) {
                                    ((JMenuItem) items[k]).doClick(0);
                                    clicked[0] = true;
                                }
                        }
                }
            });
        }
    }

    /** The inspector dialog once its title reads so (for at most 30 s), or null. */
    static JDialog inspector(String title) throws Exception {
        for (int i = 0; i < 300; i++, Thread.sleep(100)) {
            Window[] all = Window.getWindows();
            for (int w = 0; w < all.length; w++)
                if (all[w] instanceof JDialog && all[w].isShowing() && ((JDialog) all[w]).getTitle().equals(title))
                    return (JDialog) all[w];
        }
        return null;
    }

    /** The file's text once it holds the given text (or what it holds after 60 s). */
    public static String read(File file, String text) throws Exception {
        String got = "";
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(100))
            if (file.exists() && (got = new String(Files.readAllBytes(file.toPath()))).contains(text))
                break;
        return got;
    }

    /** Sets the project's show-hidden option as the options dialog applies it: by a command. */
    static void showHidden(final String value) throws Exception {
        IdeRun.command(new Runnable() {
            public void run() {
                ((IProperties) IdeConfigManagerAccess.getConfigManager().getConfig("$project")).putProperty("model.showHidden", value);
            }
        });
    }

    /**
     * In the IDE's JVM: args[0] is the project; ends the IDE whatever it meets. With a broken file
     * and the name to save it as after it, runs broken instead of explore.
     */
    public static void main(String[] args) throws Exception {
        try {
            if (args.length > 1)
                broken(args);
            else
                explore(args);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    static void explore(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        final JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
        String titles = "";
        for (int t = 0; t < tabs.getTabCount(); t++)
            titles += (t == 0 ? "" : ",") + tabs.getTitleAt(t);
        System.out.println("TABS=" + titles);

        final JTree model = tab(tabs, "Model");
        expandUntil(model, "<default>/pkg/B/name", true);
        expandUntil(model, "<default>/keeper/Vet/heal", true);
        expandUntil(model, "<default>/pkg/Lion/Mane/length", true);
        print("MODEL", model.getModel(), model.getModel().getRoot(), "");
        showHidden("true");
        expandUntil(model, "<default>/pkg/C", true);
        expandUntil(model, "<default>/keeper/Vet/heal", true);
        print("SHOW-HIDDEN", model.getModel(), model.getModel().getRoot(), "");
        showHidden("false");
        expandUntil(model, "<default>/pkg/C", false);

        JTree diagrams = tab(tabs, "Diagrams");
        expandAll(diagrams);
        print("DIAGRAMS", diagrams.getModel(), diagrams.getModel().getRoot(), "");
        JTree directories = tab(tabs, "Directories");
        expandAll(directories);
        print("DIR", directories.getModel(), directories.getModel().getRoot(), "");

        JTree patterns = tab(tabs, "Patterns");
        print("PATTERNS", patterns.getModel(), patterns.getModel().getRoot(), "");

        final JTree modules = tab(tabs, "Modules");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tabs.setSelectedIndex(tabs.indexOfTab("Modules"));
            }
        });
        expandAll(modules);
        popup(modules, "Bolero Integration", "Activate");
        popup(modules, "Hello Java", null);
        IPropertiesRO script = (IPropertiesRO) IdeConfigManagerAccess.getConfigManager().getConfig("$script");
        for (int i = 0; i < 600 && !"true".equals(script.getProperty("Bolero.activated", null)); i++)
            Thread.sleep(100);
        System.out.println("Bolero.activated=" + script.getProperty("Bolero.activated", null));

        // the class selected in the model tree is the one the inspector shows
        JTable table = inspect(tabs, model, "A");
        for (int row = 0; row < table.getRowCount(); row++)
            System.out.println("ROW=" + table.getValueAt(row, 0) + " " + table.getValueAt(row, 1) + " "
                + table.isCellEditable(row, 1));
        // a member renamed in the inspector is renamed in the source (written by Save All)
        rename(inspect(tabs, model, "count"), "total");
        File src = new File(new File(args[0]).getParentFile(), "src/pkg");
        System.out.println("A.java=" + read(new File(src, "A.java"), "total"));
        // the class renamed in the inspector: its file and the class extending it follow
        rename(inspect(tabs, model, "A"), "Shape");
        System.out.println("Shape.java=" + read(new File(src, "Shape.java"), "class Shape"));
        System.out.println("B.java=" + read(new File(src, "B.java"), "extends Shape"));
        System.out.println("A.java exists=" + new File(src, "A.java").exists());

        // Object > Properties on a class and a field selected in the explorer, made active as a
        // click into it makes it (IdeFrameImpl's mouse overlay)
        IdeRun.command(new Runnable() {
            public void run() {
                AwsAccess.getAwsManager().requestActivation((AwsSite) PaneManager.getInstance().rp.explorerFrame);
            }
        });
        String[] names = new String[] {"Schedule", "shifts"};
        for (int i = 0; i < names.length; i++) {
            click(tabs, "Model", model, names[i]);
            menu("Object", "Properties...");
            System.out.println("PROPERTIES=" + inspector("Inspector - " + names[i]).getTitle());
        }
        // a file selected in the directories tab, Alt+Enter in the inspector
        click(tabs, "Directories", directories, "Keeper.java");
        final JComponent root = inspector("Inspector - shifts").getRootPane();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                root.dispatchEvent(new KeyEvent(root, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.ALT_DOWN_MASK, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
            }
        });
        JTabbedPane pages = (JTabbedPane) find(inspector("Inspector").getContentPane(), JTabbedPane.class);
        IdeRun.idle();
        for (int p = 0; pages != null && p < pages.getTabCount(); p++)
            System.out.println("FILE PAGE=" + pages.getTitleAt(p));
        System.out.println("FILE=" + inspector("Inspector").getTitle());
        // Edit > Delete on a field of the model tree
        click(tabs, "Model", model, "hours");
        menu("Edit", "Delete");
        expandUntil(model, "<default>/keeper/Shift/hours", false);
        print("DELETED", model.getModel(), model.getModel().getRoot(), "");
        // New > Operation in a class's popup menu: the operation is in the source and selected
        click(tabs, "Model", model, "Keeper");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int r = 0; r < model.getRowCount(); r++)
                    if ("Keeper".equals(String.valueOf(model.getPathForRow(r).getLastPathComponent())))
                        DeleteClassTest.rightClick(model, model.getRowBounds(r).x + 5, model.getRowBounds(r).y + 5);
            }
        });
        System.out.println("POPUP=" + DeleteClassTest.popupItems("New/Operation"));
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                System.out.println("SELECTED=" + model.getSelectionPath());
            }
        });
        // Edit > Copy and Cut in the Model tab, Edit > Paste on another class's and a package's row
        String[][] moves = new String[][] {{"shifts", "Copy", "Vet"}, {"next", "Cut", "Vet"}, {"Shift", "Copy", "pkg"}, {"next", "Copy", "Vet"}};
        for (int i = 0; i < moves.length; i++) {
            expandAll(model);
            click(tabs, "Model", model, moves[i][0]);
            menu("Edit", moves[i][1]);
            IdeRun.idle();
            click(tabs, "Model", model, moves[i][2]);
            menu("Edit", "Paste");
            IdeRun.idle();
        }
        IdeRun.command(new Runnable() {
            public void run() {
                ((IdeManagerImpl) IdeAccess.getIdeManager()).saveAll();
            }
        });
        File keeper = new File(src.getParentFile(), "keeper");
        System.out.println("Keeper.java=" + read(new File(keeper, "Keeper.java"), "operation1"));
        System.out.println("Vet.java=" + read(new File(keeper, "Vet.java"), "next1"));
        System.out.println("pkg/Shift.java=" + read(new File(src, "Shift.java"), "package pkg"));
        System.out.println("Schedule.java=" + read(new File(keeper, "Schedule.java"), "}"));
        Process javac = new ProcessBuilder(new String[] {"/bin/sh", "-c", "javac -d ../classes */*.java"}).directory(src.getParentFile())
            .redirectErrorStream(true).start();
        System.out.println("javac=" + new String(javac.getInputStream().readAllBytes()) + javac.waitFor());
        // New > Package in a package's popup menu: a package made in it and selected; named in the
        // inspector, a name with a dot refused (the name kept), then stock: its folder written
        click(tabs, "Model", model, "keeper");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int r = 0; r < model.getRowCount(); r++)
                    if ("keeper".equals(String.valueOf(model.getPathForRow(r).getLastPathComponent())))
                        DeleteClassTest.rightClick(model, model.getRowBounds(r).x + 5, model.getRowBounds(r).y + 5);
            }
        });
        System.out.println("PACKAGE POPUP=" + DeleteClassTest.popupItems("New/Package"));
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                System.out.println("NEW PACKAGE=" + model.getSelectionPath());
            }
        });
        rename(inspect(tabs, model, "package1"), "a.b");
        expandAll(model);
        System.out.println("KEPT=" + shows(model, "<default>/keeper/package1"));
        rename(inspect(tabs, model, "package1"), "stock");
        expandUntil(model, "<default>/keeper/stock", true);
        System.out.println("RENAMED=" + shows(model, "<default>/keeper/stock") + " folder " + new File(keeper, "stock").isDirectory());
        // the COM IDL page Generate IDL adds behind its licence check: heal's id row edited three
        // times (7 and Enter, 8 and Escape, then only looked at) shows the id it has each time
        GenerateIDLSetup idl = new GenerateIDLSetup();
        idl.inspectorBuilder.setEnabled(true);
        IdeInspectorManagerAccess.getInspectorManager().addInspectorBuilder(idl.inspectorBuilder);
        inspect(tabs, model, "heal");
        final JTabbedPane idlPages = (JTabbedPane) find(inspector("Inspector - heal").getContentPane(), JTabbedPane.class);
        final String[] keys = {"7\n", "8\u001b", ""};
        final StringBuffer ids = new StringBuffer();
        for (int k = 0; k < keys.length; k++) {
            final String typed = keys[k];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    idlPages.setSelectedIndex(idlPages.indexOfTab("COM IDL"));
                    JTable table = (JTable) find((Container) idlPages.getSelectedComponent(), JTable.class);
                    for (int r = 0; r < table.getRowCount(); r++)
                        if ("id".equals(table.getValueAt(r, 0)) && table.editCellAt(r, 1)) {
                            JTextField field = (JTextField) find((Container) table.getEditorComponent(), JTextField.class);
                            ids.append("," + field.getText());
                            if (typed.length() > 0) {
                                field.setText(typed.substring(0, 1));
                                int key = typed.charAt(1) == '\n' ? KeyEvent.VK_ENTER : KeyEvent.VK_ESCAPE;
                                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, typed.charAt(1)));
                            }
                        }
                }
            });
            IdeRun.idle();
        }
        System.out.println("ID ROW=" + ids);
        // New > Package on the background of keeper's class diagram (made behind its check): the
        // package is made, its own diagram refused (not licensed), so it shows no node; that
        // diagram made behind the check, as createDiagramChecked goes on after canCreateDiagram, a
        // class drawn on it goes into the package's folder, and keeper's diagram shows the package
        final IdeDiagram keeperDiagram = PackageDiagramTest.openClassDiagram("keeper", "MAY CREATE=");
        PackageDiagramTest.click(keeperDiagram, null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DeleteClassTest.rightClick(PackageDiagramTest.gdiDiagram(keeperDiagram).getView().getComponent(), 700, 600);
            }
        });
        System.out.println("DIAGRAM POPUP=" + DeleteClassTest.popupItems("New/Package"));
        IdeRun.idle();
        final IdeDiagram[] shown = new IdeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                for (RwiPackageEnumeration e = PackageDiagramTest.subpackage("keeper").subpackages(); e.hasMoreElements();) {
                    PackageWrapper p = (PackageWrapper) e.nextRwiPackage();
                    System.out.println("keeper subpackage " + p.getDisplayName() + " diagram " + p.getPhysicalDiagram());
                    if (p.getDisplayName().equals("package1"))
                        shown[0] = IdeAccess.getDiagramManager().openDiagram(PackageWrapper.createDiagramIn("ClassDiagram", true, p.getModelPackage(), true), true);
                }
                IdeAccess.getDiagramManager().setActiveDiagram(shown[0]);
            }
        });
        PackageDiagramTest.draw(shown[0], "Class", new int[] {40, 40});
        PackageDiagramTest.saveAll();
        System.out.println("Class1.java=" + read(new File(keeper, "package1/Class1.java"), "class"));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PackageDiagramTest.print(PackageDiagramTest.gdiDiagram(keeperDiagram));
            }
        });
    }

    /**
     * Shows the model tree, saves the broken file args[1] as args[2] in its editor (File > Save
     * As), runs File > Save All twice and prints each line of the message pane.
     */
    static void broken(final String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        JTree model = tab(ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp), "Model");
        expandUntil(model, "<default>/pkg/A/run", true);
        print("MODEL", model.getModel(), model.getModel().getRoot(), "");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ClientEditor editor = (ClientEditor) IdeAccess.getEditorManager().openEditor();
                editor.setFile(args[1]);
                IdeAccess.getEditorManager().setActiveEditor(editor);
            }
        });
        IdeRun.command(new Runnable() {
            public void run() {
                AwsAccess.getAwsManager().requestActivation(AwsAccess.getAwsManager().getAwsSite("TextPaneSite"));
            }
        });
        for (int i = 0; i < 600 && !SourceEditorTest.enabled("_saveAs"); i++)
            Thread.sleep(100);
        SourceEditorTest.menu("_saveAs");
        final JFileChooser chooser = (JFileChooser) SourceEditorTest.shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(new File(args[2]));
                chooser.approveSelection();
            }
        });
        read(new File(args[2]), "class Broken");
        PackageDiagramTest.saveAll();
        PackageDiagramTest.saveAll();
        final MessageSystem messages = (MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MessageSystem.flushMessagesOf(messages);
                for (int i = 0; i < messages.list.getModel().getSize(); i++)
                    System.out.println("MESSAGE " + messages.list.getModel().getElementAt(i));
            }
        });
    }
}
