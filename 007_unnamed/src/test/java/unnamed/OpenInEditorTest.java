package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opening in the source editor through the real IDE, on a project of Java, C++ and IDL sources: a
 * double-click on a file's row in the explorer's Directories tab opens the file (.java, .h, .cpp,
 * .idl); on a class and an operation in the Model tab, and on a class and an operation on its
 * package's class diagram, opens the file with the caret on the element's declaration; Edit
 * Definition in a C++ operation's popup menu, in the Model tab and on the diagram, opens its
 * definition in the .cpp. Edit and Edit in New Window in the popup menu of a member in the Model
 * tab and of a file in the Directories tab open it the same way, the latter in another editor;
 * Edit Definition in New Window in a C++ operation's popup menu opens its definition in another editor.
 */
public class OpenInEditorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void classesMembersAndFilesOpenInTheEditor() throws Exception {
        File dir = folder.getRoot();
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Item.java", "package shop;\n\npublic class Item {\n    private int count;\n\n    public void add(int n) {\n        count += n;\n    }\n}\n",
            "geo/Shape.h", "class Shape {\npublic:\n    void draw();\n    int area;\n};\n",
            "geo/Shape.cpp", "#include \"Shape.h\"\n\nvoid Shape::draw()\n{\n}\n",
            "geo/Circle.h", "class Circle {\npublic:\n    void grow();\n};\n",
            "geo/Circle.cpp", "#include \"Circle.h\"\n\nvoid Circle::grow()\n{\n}\n",
            "Base.idl", "interface Base {\n    void ping();\n};\n"});
        String text = new String(Files.readAllBytes(tpr.toPath()));
        Files.write(tpr.toPath(), text.replace("Project.Language = java", "Project.Language = cpp")
            .replace("java_sources", "java_sources;cpp_sources;cpp_headers;Idl_files").getBytes());
        String out = IdeRun.run(IdeRun.copyHome(dir), OpenInEditorTest.class.getName(), new String[] {tpr.getPath()});

        // a file of each language from its Directories row
        assertTrue(out, out.contains("DIR Item.java=Item.java: package shop;\n"));
        assertTrue(out, out.contains("DIR Shape.cpp=Shape.cpp: #include \"Shape.h\"\n"));
        assertTrue(out, out.contains("DIR Base.idl=Base.idl: interface Base {\n"));
        assertTrue(out, out.contains("DIR Shape.h=Shape.h: class Shape {\n"));
        // a class and a member from the Model tab, at their declarations
        assertTrue(out, out.contains("MODEL Item=Item.java: public class Item {\n"));
        assertTrue(out, out.contains("MODEL add=Item.java:     public void add(int n) {\n"));
        assertTrue(out, out.contains("MODEL Shape=Shape.h: class Shape {\n"));
        assertTrue(out, out.contains("MODEL draw=Shape.h:     void draw();\n"));
        assertTrue(out, out.contains("MODEL Base=Base.idl: interface Base {\n"));
        assertTrue(out, out.contains("MODEL ping=Base.idl:     void ping();\n"));
        // the C++ member's definition from its popup menu
        assertTrue(out, out.contains("MODEL DEFINITION draw=Shape.cpp: void Shape::draw()\n"));
        // on the class diagram, behind its licence check
        assertTrue(out, out.contains("may create: false\n"));
        assertTrue(out, out.contains("DIAGRAM Shape=Shape.h: class Shape {\n"));
        assertTrue(out, out.contains("DIAGRAM draw=Shape.h:     void draw();\n"));
        assertTrue(out, out.contains("DIAGRAM DEFINITION draw=Shape.cpp: void Shape::draw()\n"));
        // Edit and Edit in New Window in a member's and a file's popup menu; a new window is an
        // editor of its own, the default one still showing its file
        assertTrue(out, out.contains("MODEL POPUP add=Edit,Edit in New Window,Add to Active Diagram,Tools[Show HTML Documentation]\n"));
        assertTrue(out, out.contains("POPUP EDIT add=Item.java:     public void add(int n) {\n"));
        assertTrue(out, out.contains("POPUP NEW WINDOW ping=Base.idl:     void ping();\n"));
        assertTrue(out, out.contains("EDITORS ping=2, default shows Item.java\n"));
        assertTrue(out, out.contains("DIR POPUP Shape.h=Edit,Edit in New Window\n"));
        assertTrue(out, out.contains("POPUP EDIT Shape.h=Shape.h: class Shape {\n"));
        assertTrue(out, out.contains("POPUP NEW WINDOW Shape.cpp=Shape.cpp: #include \"Shape.h\"\n"));
        assertTrue(out, out.contains("EDITORS Shape.cpp=3, default shows Shape.h\n"));
        // Edit Definition in New Window in a C++ operation's popup menu, its .cpp in a fourth editor
        assertTrue(out, out.contains("POPUP grow=Edit,Edit in New Window,Edit Definition,Edit Definition in New Window,Add to Active Diagram,Tools[Show HTML Documentation]\n"));
        assertTrue(out, out.contains("POPUP DEFINITION NEW WINDOW grow=Circle.cpp: void Circle::grow()\n"));
        assertTrue(out, out.contains("EDITORS grow=4, default shows Shape.h\n"));
    }

    // ---- the IDE side, run in its own JVM by the test above ----

    /** In the IDE's JVM: args[0] is the project; ends the IDE whatever it meets. */
    public static void main(String[] args) throws Exception {
        try {
            open(args[0]);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    static void open(String tpr) throws Exception {
        IdeRun.startAndOpen(tpr);
        PackageDiagramTest.closeDialogs();
        final JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);

        // a double-click on a file's row in the Directories tab
        JTree directories = ExplorerTest.tab(tabs, "Directories");
        ExplorerTest.expandAll(directories);
        String[] files = {"Item.java", "Shape.cpp", "Base.idl", "Shape.h"};
        for (int i = 0; i < files.length; i++) {
            doubleClick(tabs, "Directories", directories, files[i]);
            shown("DIR " + files[i]);
        }

        // a double-click on a class's and a member's row in the Model tab
        final JTree model = ExplorerTest.tab(tabs, "Model");
        ExplorerTest.expandUntil(model, "<default>/geo/Shape/draw", true);
        ExplorerTest.expandUntil(model, "<default>/Base/ping", true);
        ExplorerTest.expandUntil(model, "<default>/geo/Circle/grow", true);
        String[] elements = {"Item", "add", "Shape", "draw", "Base", "ping"};
        for (int i = 0; i < elements.length; i++) {
            // (a double-click on a class also closes its row)
            ExplorerTest.expandAll(model);
            doubleClick(tabs, "Model", model, elements[i]);
            shown("MODEL " + elements[i]);
        }
        // Edit Definition in the C++ operation's popup menu
        ExplorerTest.expandAll(model);
        ExplorerTest.click(tabs, "Model", model, "draw");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int r = 0; r < model.getRowCount(); r++)
                    if ("draw".equals(String.valueOf(model.getPathForRow(r).getLastPathComponent())))
                        DeleteClassTest.rightClick(model, model.getRowBounds(r).x + 5, model.getRowBounds(r).y + 5);
            }
        });
        System.out.println("MODEL POPUP=" + DeleteClassTest.popupItems("Edit Definition"));
        shown("MODEL DEFINITION draw");

        // geo's class diagram: refused without the diagram licence, made behind that check
        final IdeDiagram[] d = new IdeDiagram[1];
        d[0] = PackageDiagramTest.openClassDiagram("geo", "may create: ");
        DiagramNode drawn = null;
        for (int i = 0; i < 600 && (drawn = SourceParserModelTest.node(d[0], "Shape")) == null; i++)
            Thread.sleep(100);
        final DiagramNode shape = drawn;
        final DiagramNode draw = (DiagramNode) PackageDiagramTest.child(shape, "operations").getFirstChild();
        doubleClick(d[0], PackageDiagramTest.child(shape, "name"));
        shown("DIAGRAM Shape");
        doubleClick(d[0], draw);
        shown("DIAGRAM draw");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Rectangle r = draw.getItem().bounds();
                DeleteClassTest.rightClick(PackageDiagramTest.gdiDiagram(d[0]).getView().getComponent(), r.x + r.width / 2, r.y + r.height / 2);
            }
        });
        System.out.println("DIAGRAM POPUP=" + DeleteClassTest.popupItems("Edit Definition"));
        shown("DIAGRAM DEFINITION draw");

        // Edit and Edit in New Window in the popup menu of a member and of a file
        ExplorerTest.expandAll(model);
        System.out.println("MODEL POPUP add=" + popup(tabs, "Model", model, "add", "Edit"));
        shown("POPUP EDIT add");
        popup(tabs, "Model", model, "ping", "Edit in New Window");
        shown("POPUP NEW WINDOW ping");
        editors("ping");
        System.out.println("DIR POPUP Shape.h=" + popup(tabs, "Directories", directories, "Shape.h", "Edit"));
        shown("POPUP EDIT Shape.h");
        popup(tabs, "Directories", directories, "Shape.cpp", "Edit in New Window");
        shown("POPUP NEW WINDOW Shape.cpp");
        editors("Shape.cpp");
        System.out.println("POPUP grow=" + popup(tabs, "Model", model, "grow", "Edit Definition in New Window"));
        shown("POPUP DEFINITION NEW WINDOW grow");
        editors("grow");
    }

    /** Clicks the row of the tree showing the name, right-clicks it, and picks the item of the popup menu it shows. */
    static String popup(JTabbedPane tabs, String tab, final JTree tree, final String name, String item) throws Exception {
        ExplorerTest.click(tabs, tab, tree, name);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int r = 0; r < tree.getRowCount(); r++)
                    if (name.equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent())))
                        DeleteClassTest.rightClick(tree, tree.getRowBounds(r).x + 5, tree.getRowBounds(r).y + 5);
            }
        });
        return DeleteClassTest.popupItems(item);
    }

    /** Prints how many editors are open and the file the default editor shows. */
    static void editors(final String key) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                int count = 0;
                for (Enumeration e = IdeAccess.getEditorManager().editors(); e.hasMoreElements(); e.nextElement())
                    count++;
                String file = IdeAccess.getEditorManager().getDefaultEditor().getFile();
                System.out.println("EDITORS " + key + "=" + count + ", default shows " + (file == null ? null : new File(file).getName()));
            }
        });
    }

    /** A double-click on the row of the tree showing the name, in its tab, as the mouse gives it. */
    static void doubleClick(final JTabbedPane tabs, final String tab, final JTree tree, final String name) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tabs.setSelectedIndex(tabs.indexOfTab(tab));
                for (int r = 0; r < tree.getRowCount(); r++)
                    if (name.equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent()))) {
                        Rectangle at = tree.getRowBounds(r);
                        for (int count = 1; count <= 2; count++)
                            press(tree, at.x + 5, at.y + at.height / 2, count, true);
                        return;
                    }
            }
        });
        IdeRun.idle();
    }

    /** A double-click on the node of the diagram, as the mouse gives it. */
    static void doubleClick(final IdeDiagram diagram, final DiagramNode node) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Component view = PackageDiagramTest.gdiDiagram(diagram).getView().getComponent();
                Rectangle r = node.getItem().bounds();
                for (int count = 1; count <= 2; count++)
                    press(view, r.x + r.width / 2, r.y + r.height / 2, count, false);
            }
        });
        IdeRun.idle();
    }

    /** On the event thread: the left button pressed and released (and clicked) at the point, the count-th time. */
    static void press(Component c, int x, int y, int count, boolean clicked) {
        long when = System.currentTimeMillis();
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, when, InputEvent.BUTTON1_DOWN_MASK, x, y, count, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, when, 0, x, y, count, false, MouseEvent.BUTTON1));
        if (clicked)
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, when, 0, x, y, count, false, MouseEvent.BUTTON1));
    }

    /** Prints the file the active editor shows and the line of its caret, once the IDE is done. */
    static void shown(final String key) throws Exception {
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                IdeEditor editor = IdeAccess.getEditorManager().getActiveEditor();
                String file = editor == null ? null : editor.getFile();
                String line = null;
                if (file != null) {
                    String[] lines = editor.getText().split("\n", -1);
                    int at = editor.getCaretPosition().getLine();
                    line = at >= 1 && at <= lines.length ? lines[at - 1] : "line " + at;
                    file = new File(file).getName();
                }
                System.out.println(key + "=" + file + ": " + line);
            }
        });
    }
}
