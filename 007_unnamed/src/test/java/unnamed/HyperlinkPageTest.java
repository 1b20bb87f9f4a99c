package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.impl.projectUI.ProjectUIController;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectUtilAccess;
import com.cyrenia.together.service.rwi.RwiDiagramEx;
import com.cyrenia.together.starter.IdeRun;
import com.cyrenia.together.tools.ResourceLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The inspector's Hyperlink page as the person at the screen uses it, behind both class diagram
 * checks: the class selected on its package's class diagram, Object > Properties, the Hyperlink
 * tab; Element > Existing element picks a target in the chooser's model tree and its OK adds the
 * link, which the page lists at once; Element > New diagram opens its dialog, whose OK makes no
 * diagram without the licence, and what it runs past that check makes and links one of the type
 * picked in its list, drawn on by its toolbar; Save All,
 * the project reopened, each link listed once; a double-click on the class on its diagram follows
 * its last link; each link's Remove takes it off the page and, saved, out of the diagram files;
 * opened with an InitialDiagram type, a new diagram of it is shown. A case per language or target is a further pair of
 * runs of main with its own project, class and choices.
 */
public class HyperlinkPageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void javaClassLinksToDiagrams() throws Exception {
        File tpr = IdeRun.writeProject(folder.getRoot(), new String[] {
            "shop/Cart.java", "package shop;\n\npublic class Cart {\n    int count;\n}\n",
            "shop/Item.java", "package shop;\n\npublic class Item {\n}\n",
            "store/Label.java", "package store;\n\npublic class Label {\n}\n" });
        File home = IdeRun.copyHome(folder.getRoot());
        // store's diagram and store's Label shown on shop's; on Cart's page store's diagram chosen
        // in its package, opened in the model, and shop's diagram
        String out = IdeRun.run(home, HyperlinkPageTest.class.getName(), new String[] { tpr.getPath(), "link", "shop", "Cart", "store,store.Label", "<default>/store/store", "shop" });
        assertTrue(out, out.contains("class diagram allowed false\nclass diagram allowed false\n"));
        // Cart's attribute's popup on the diagram: Add to Active Diagram greyed
        assertTrue(out, out.contains("\nattribute's Add to Active Diagram enabled false\n"));
        // the URL row's New opens its dialog on "http://"
        assertTrue(out, out.contains("\nURL > New opens on http://\n"));
        // the chooser shows the active diagram with the diagram and the classes on it (not Cart),
        // then the model with its packages, each with its diagram and classes
        assertTrue(out, out.contains("\nchooser: shop shop/store shop/Item shop/Label <default> <default>/shop <default>/shop/shop <default>/shop/Item <default>/store <default>/store/store <default>/store/Label "));
        // its OK links Cart to the diagram chosen, and the page lists the link at once
        assertTrue(out, out.contains("\npage: Element URL\n"));
        assertTrue(out, out.contains("\npage: Element Element/store URL\n"));
        assertTrue(out, out.contains("\npage: Element Element/store Element/shop URL\n"));
        assertTrue(out, out.contains("\nCart $hyperLink: <oiref:design#Class#") && out.contains(".diagram:oiref> <oiref:design#Class#"));
        // Element > New diagram opens the New Diagram dialog on its page; the types the licence
        // allows: none; past that filter, the model's prototypes give every type the program
        // draws, whatever the project holds (here class diagrams only); with the use case
        // diagram picked in the list, its OK makes no diagram (canCreateDiagram refuses), so the
        // links stay as they were
        assertTrue(out, out.contains("\nexpert types 0\nprototypes: ClassDiagram UseCaseDiagram SequenceDiagram CollaborationDiagram StateDiagram ActivityDiagram"
            + " ComponentDiagram DeploymentDiagram ERDiagram EJBAssemblerDiagram xmlStructureDiagram\nexpert type picked UseCaseDiagram, list showing false\n"
            + "expert: Diagram type:Name:untitled\npressed OK enabled true\nexpert showing false\npage: Element Element/store Element/shop URL\n"));
        String[] links = out.split("\nCart \\$hyperLink:");
        assertTrue(out, links.length == 4);
        String two = links[1].substring(0, links[1].indexOf('\n'));
        assertTrue(out, links[2].startsWith(two + "\n"));
        // past that check the new diagram is made and linked, and the page lists it at once, by its name
        String made = "untitled";
        assertTrue(out, out.contains("\nnew diagram untitled: Element Element/store Element/shop Element/untitled URL\n"));
        assertTrue(out, links[3].startsWith(two + " <oiref:design#Class#") && links[3].indexOf(".diagram:oiref>\n") > 0);
        // the new diagram is a use case diagram of shop, on which its toolbar's Actor button drew an actor
        assertTrue(out, out.contains("\nnew UseCaseDiagram drawn <<actor>> Actor1\n"));
        // each diagram's file holds the link from Cart; the new one the actor, and nothing of another diagram
        String link = "@shapeType Hyperlink\n * @__ref <oiref:java#Class#shop.Cart:oiref><oihard>";
        String[] files = { "src/store/store.dfPackage", "src/shop/shop.dfPackage", "src/shop/untitled.dfUseCase" };
        for (int i = 0; i < files.length; i++)
            assertTrue(read(files[i]), read(files[i]).contains(link));
        assertTrue(read(files[2]), read(files[2]).contains("@shapeType UseCaseDiagram\n") && read(files[2]).contains("@shapeType Actor\n")
            && read(files[2]).indexOf("Label") < 0);

        // reopened: listed once each; a double-click on Cart follows its last link; each link's
        // Remove takes it off the page, and the double-click then follows the last one left
        out = IdeRun.run(home, HyperlinkPageTest.class.getName(), new String[] { tpr.getPath(), "reopen", "shop", "Cart", "shop", "store", made });
        assertTrue(out, out.contains("\nreopened page: Element Element/shop Element/" + made + " Element/store URL\n"));
        assertTrue(out, out.matches("(?s).*\ndouble-click: active diagram store\n.*\nremoved: Element Element/" + made + " Element/store URL\n"
            + "double-click: active diagram store\n.*\nremoved: Element Element/" + made + " URL\n"
            + "double-click: active diagram untitled\n.*\nremoved: Element URL\nCart \\$hyperLink:\n.*"));
        assertTrue(out, out.indexOf("Exception") < 0);
        // saved, the diagram files hold no link, and reopened, the page lists none
        for (int i = 0; i < files.length; i++)
            assertTrue(read(files[i]), !read(files[i]).matches("(?s).*class link[0-9]* \\{.*"));
        out = IdeRun.run(home, HyperlinkPageTest.class.getName(), new String[] { tpr.getPath(), "reopen", "shop", "Cart" });
        assertTrue(out, out.contains("\nreopened page: Element URL\n"));

        // opened with InitialDiagram an activity diagram, of which the project holds none: a new
        // activity diagram of the first root package, behind the licence's checks, shown; an
        // activity drawn on it by its toolbar's button is saved in its own file, which holds
        // nothing of the project's diagrams
        Files.write(tpr.toPath(), (read("p.tpr") + "Project.InitialDiagram = ActivityDiagram\n").getBytes());
        out = IdeRun.run(home, HyperlinkPageTest.class.getName(), new String[] { tpr.getPath(), "initial", "ActivityDiagram", "Activity" });
        assertTrue(out, out.contains("initial diagram allowed false\ninitial diagram ActivityDiagram untitled, in the first root package true\n"));
        assertTrue(out, out.contains("\ninitial diagram drawn Activity1\n") && out.indexOf("Exception") < 0);
        String initial = read("src/untitled.dfActivity");
        assertTrue(initial, initial.contains("@shapeType ActivityDiagram\n") && initial.contains("@shapeType Activity\n") && initial.contains("@name Activity1\n")
            && initial.indexOf("Hyperlink") < 0 && initial.indexOf("Actor") < 0);
    }

    String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), path).toPath()));
    }

    /**
     * Cart linked on its page to Item of its package, Label and Tag of another, chosen in one
     * opening of Existing element's chooser (Item on the active diagram, the others in the model):
     * listed once, each written in the pure marks, which javac reads no field from; after Save All
     * and reopening, listed once; a double-click on Cart follows the last to Tag on its diagram;
     * Item's and Tag's Remove take them off; Label deleted on its diagram, the rest compiles.
     */
    @Test
    public void javaClassLinksToClasses() throws Exception {
        File dir = folder.getRoot(), home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Cart.java", "package shop;\n\npublic class Cart {\n    int count;\n}\n",
            "shop/Item.java", "package shop;\n\npublic class Item {\n}\n",
            "store/Label.java", "package store;\n\npublic class Label {\n}\n",
            "store/Tag.java", "package store;\n\npublic class Tag {\n}\n" });
        String[] args = { tpr.getPath(), "link", "java", "shop.Cart", "shop/Item", "store.Label", "shop", "store", "shop.Item", "store.Label", "<default>/store/Tag", "store.Tag" };
        String out = IdeRun.run(home, ClassLinks.class.getName(), args);
        assertTrue(out, out.contains("Cart $hyperLink: <oiref:java#Class#shop.Item:oiref> <oiref:java#Class#store.Label:oiref> <oiref:java#Class#store.Tag:oiref>\n"));
        listed(out, "Element/shop.Item Element/store.Label Element/store.Tag", "shop");
        String cart = PackageDiagramTest.read(new File(dir, "src/shop/Cart.java"));
        assertTrue(cart, cart.contains("@shapeType Hyperlink\n     */\n    /*# Item attribute") && cart.contains("/*# Label attribute")
            && cart.contains("/*# Tag attribute") && cart.indexOf("Item attribute") == cart.lastIndexOf("Item attribute"));
        javac(dir);
        args[1] = "reopen";
        out = IdeRun.run(home, ClassLinks.class.getName(), args);
        assertTrue(out, out.contains("reopen Cart $hyperLink: <oiref:java#Class#shop.Item:oiref> <oiref:java#Class#store.Label:oiref> <oiref:java#Class#store.Tag:oiref>\n"));
        assertTrue(out, out.contains("\npage: Element Element/shop.Item Element/store.Label Element/store.Tag URL\n"));
        assertTrue(out, out.contains("followed to store: Tag\n"));
        assertTrue(out, out.contains("\npage: Element Element/store.Label URL\nremoved Cart $hyperLink: <oiref:java#Class#store.Label:oiref>\n"));
        assertTrue(out, out.contains("deleted Cart $hyperLink:\n"));
        cart = PackageDiagramTest.read(new File(dir, "src/shop/Cart.java"));
        assertTrue(cart, cart.indexOf("Item") < 0 && cart.indexOf("Label") < 0 && !new File(dir, "src/store/Label.java").exists());
        javac(dir);
    }

    /**
     * The same on a C++ project: Shape linked to Circle (top level, in a folder whose diagram is
     * not opened, chosen in the model) and ui::Label (another folder), each written in the pure
     * marks, which include nothing, and to ui's diagram, the three chosen in one opening;
     * reopened, the three listed, Circle's and the diagram's removed in a row; g++ accepts
     * Shape.h with both links, then with Label deleted.
     */
    @Test
    public void cppClassLinksToClasses() throws Exception {
        File dir = folder.getRoot(), home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "geo/Shape.h", "#ifndef SHAPE_H\n#define SHAPE_H\n\nclass Shape {\npublic:\n    int x;\n};\n\n#endif\n",
            "kit/Circle.h", "#ifndef CIRCLE_H\n#define CIRCLE_H\n\nclass Circle {\npublic:\n    int r;\n};\n\n#endif\n",
            "ui/Label.h", "#ifndef LABEL_H\n#define LABEL_H\n\nnamespace ui {\nclass Label {\npublic:\n    int w;\n};\n}\n\n#endif\n" });
        Files.write(tpr.toPath(), PackageDiagramTest.read(tpr).replace("Project.Language = java", "Project.Language = cpp").replace("java_sources", "cpp_sources;cpp_headers").getBytes());
        String[] args = { tpr.getPath(), "link", "cpp", "Shape", "<default>/kit/Circle", "ui::Label", "geo", "ui", "Circle", "ui::Label", "<default>/ui/ui", "ui" };
        String out = IdeRun.run(home, ClassLinks.class.getName(), args);
        assertTrue(out, out.contains("Shape $hyperLink: <oiref:cpp#Class#Circle:oiref> <oiref:cpp#Class#ui::Label:oiref> <oiref:design#Class#"));
        listed(out, "Element/Circle Element/ui::Label Element/ui", "geo");
        String shape = PackageDiagramTest.read(new File(dir, "src/geo/Shape.h"));
        assertTrue(shape, shape.contains("@shapeType Hyperlink\n */\n/*# Circle attribute") && shape.contains("/*# ui::Label attribute") && shape.indexOf("#include") < 0);
        SourceParserModelTest.compiles(new File(dir, "src/geo"), new String[] { "-std=c++14", "-x", "c++", "Shape.h" });
        args[1] = "reopen";
        out = IdeRun.run(home, ClassLinks.class.getName(), args);
        assertTrue(out, out.contains("reopen Shape $hyperLink: <oiref:cpp#Class#Circle:oiref> <oiref:cpp#Class#ui::Label:oiref> <oiref:design#Class#"));
        assertTrue(out, out.contains("\npage: Element Element/Circle Element/ui::Label Element/ui URL\n"));
        assertTrue(out, out.contains("followed to ui:"));
        assertTrue(out, out.contains("\npage: Element Element/ui::Label URL\nremoved Shape $hyperLink: <oiref:cpp#Class#ui::Label:oiref>\n"));
        assertTrue(out, out.contains("deleted Shape $hyperLink:\n") && out.indexOf("Exception") < 0);
        // the link to the deleted Label goes with it
        shape = PackageDiagramTest.read(new File(dir, "src/geo/Shape.h"));
        assertTrue(shape, shape.indexOf("Circle") < 0 && shape.indexOf("Label") < 0 && shape.indexOf("Hyperlink") < 0
            && PackageDiagramTest.read(new File(dir, "src/ui/Label.h")).indexOf("class Label") < 0);
        SourceParserModelTest.compiles(new File(dir, "src/geo"), new String[] { "-std=c++14", "-x", "c++", "Shape.h" });
    }

    /**
     * The same on an IDL project: Base linked to Port (its module and folder) and Ui::Label
     * (another), each written in the pure marks with its type, no include, which omniidl reads as
     * a comment, and to ui's diagram, the three chosen in one opening; omniidl accepts Base.idl
     * with both links, then, reopened, with Port's and the diagram's removed and Label deleted,
     * whose file, left with its module only, is deleted.
     */
    @Test
    public void idlClassLinksToClasses() throws Exception {
        File dir = folder.getRoot(), home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "geo/Base.idl", "module Geo {\n    interface Base {\n        attribute long x;\n    };\n};\n",
            "geo/Port.idl", "module Geo {\n    interface Port {\n        attribute long y;\n    };\n};\n",
            "ui/Label.idl", "module Ui {\n    interface Label {\n        attribute long w;\n    };\n};\n" });
        Files.write(tpr.toPath(), PackageDiagramTest.read(tpr).replace("Project.Language = java", "Project.Language = idl").replace("java_sources", "Idl_files").getBytes());
        String[] args = { tpr.getPath(), "link", "idl", "Geo::Base", "geo/Port", "Ui::Label", "geo", "ui", "Geo::Port", "Ui::Label", "<default>/ui/ui", "ui" };
        String out = IdeRun.run(home, ClassLinks.class.getName(), args);
        assertTrue(out, out.contains("\nBase $hyperLink: <oiref:idl#Class#Geo::Port:oiref> <oiref:idl#Class#Ui::Label:oiref> <oiref:design#Class#"));
        listed(out, "Element/Geo::Port Element/Ui::Label Element/ui", "geo");
        String base = PackageDiagramTest.read(new File(dir, "src/geo/Base.idl"));
        assertTrue(base, base.contains("@shapeType Hyperlink\n */\n/*# attribute  Port attribute") && base.contains("/*# attribute  Ui::Label attribute") && base.indexOf("#include") < 0);
        omniidl(dir);
        args[1] = "reopen";
        out = IdeRun.run(home, ClassLinks.class.getName(), args);
        assertTrue(out, out.contains("reopen Base $hyperLink: <oiref:idl#Class#Geo::Port:oiref> <oiref:idl#Class#Ui::Label:oiref> <oiref:design#Class#"));
        assertTrue(out, out.contains("\npage: Element Element/Geo::Port Element/Ui::Label Element/ui URL\n"));
        assertTrue(out, out.contains("followed to ui:"));
        assertTrue(out, out.contains("\npage: Element Element/Ui::Label URL\nremoved Base $hyperLink: <oiref:idl#Class#Ui::Label:oiref>\n"));
        assertTrue(out, out.contains("deleted Base $hyperLink:\n") && out.indexOf("Exception") < 0);
        base = PackageDiagramTest.read(new File(dir, "src/geo/Base.idl"));
        assertTrue(base, base.indexOf("Port") < 0 && base.indexOf("Label") < 0 && base.indexOf("#include") < 0);
        File label = new File(dir, "src/ui/Label.idl");
        assertTrue(label.exists() ? PackageDiagramTest.read(label) : "", !label.exists());
        omniidl(dir);
    }

    /**
     * The three chosen in one opening listed on the page at once (rows), not opened again, then
     * with the diagram of the class's package (pkg) added in a further opening, then after its
     * Remove.
     */
    static void listed(String out, String rows, String pkg) {
        String three = "\npage: Element " + rows + " URL\n";
        int at = out.indexOf(three), four = out.indexOf("\npage: Element " + rows + " Element/" + pkg + " URL\n", at);
        assertTrue(out, at > 0 && four > at && out.indexOf(three, four) > four);
    }

    /** omniidl (where installed) accepts Base.idl. */
    static void omniidl(File dir) throws Exception {
        if (!new File("/usr/bin/omniidl").exists())
            return;
        Process p = new ProcessBuilder("omniidl", "Base.idl").directory(new File(dir, "src/geo")).redirectErrorStream(true).start();
        String said = new String(p.getInputStream().readAllBytes());
        assertEquals(said, 0, p.waitFor());
    }

    /** javac accepts the project's sources. */
    static void javac(File dir) throws Exception {
        Process p = new ProcessBuilder("javac", "-sourcepath", ".", "-d", new File(dir, "classes").getPath(), "shop/Cart.java", "shop/Item.java")
            .directory(new File(dir, "src")).redirectErrorStream(true).start();
        String said = new String(p.getInputStream().readAllBytes());
        assertEquals(said, 0, p.waitFor());
    }

    // ---- the IDE side, run in its own JVM by the tests above ----

    /**
     * In the IDE's JVM: args[0] the project, args[1] the step, args[2] the class's package,
     * args[3] the class; for "link" args[4] what is shown on the class's diagram (see link), then
     * the chooser's paths to link; for "reopen" the page's rows to remove; for "initial" (the
     * project's InitialDiagram set) args[2] its diagram type, args[3] the toolbar button drawn.
     */
    public static void main(String[] args) throws Exception {
        if (!args[1].equals("initial"))
            IdeRun.startAndOpen(args[0]);
        try {
            if (args[1].equals("link"))
                link(args[2], args[3], args[4], Arrays.copyOfRange(args, 5, args.length));
            else if (args[1].equals("initial"))
                initial(args[0], args[2], args[3]);
            else
                reopen(args[2], args[3], Arrays.copyOfRange(args, 4, args.length));
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    /**
     * The class diagrams made of the packages named in shown and of the class's package; on the
     * class's diagram each of those diagrams and each class named in shown (package.Class) shown
     * too (as New Diagram's "include" and a class's reference do); on the class's Hyperlink page
     * each path chosen through Element > Existing element; New diagram's dialog, its OK refused by
     * the licence, then what it runs past that check; all saved.
     */
    static void link(final String pkg, String name, String shown, String[] paths) throws Exception {
        final String[] others = shown.split(",");
        final IdeDiagram[] made = new IdeDiagram[others.length];
        for (int i = 0; i < others.length; i++)
            made[i] = others[i].indexOf('.') < 0 ? classDiagram(others[i]) : null;
        final IdeDiagram d = classDiagram(pkg);
        IdeRun.command(new Runnable() {
            public void run() {
                for (int i = 0; i < others.length; i++)
                    if (made[i] != null)
                        d.getRwiDiagram().addReference(made[i].getRwiDiagram());
                    else
                        for (Enumeration n = PackageDiagramTest.subpackage(others[i].substring(0, others[i].indexOf('.'))).nodes(); n.hasMoreElements();) {
                            RwiElement c = (RwiElement) n.nextElement();
                            if (others[i].endsWith("." + ((RwiPropertyMap) c).getProperty("$name")))
                                d.getRwiDiagram().addReference(c);
                        }
            }
        });
        // the popup of the class's attribute on the diagram: Add to Active Diagram greyed (a member
        // shows through its class; importToActiveDiagram adds nothing)
        DiagramNode attribute = (DiagramNode) PackageDiagramTest.child(SourceParserModelTest.node(d, name), "attributes").getFirstChild();
        System.out.println("attribute's Add to Active Diagram enabled " + enabled(d, attribute, "Add to Active Diagram"));
        hyperlinkPage(d, name);
        print(page(name), "page");
        // the URL row's New, no URL entered yet: its dialog opens on "http://"; cancelled, adds nothing
        menu(name, "URL", "New");
        JDialog url = dialog("Input");
        System.out.println("URL > New opens on " + ((JTextField) ExplorerTest.find(url, JTextField.class)).getText());
        press(url, "Cancel");
        for (int i = 0; i < paths.length; i++) {
            menu(name, "Element", "Existing element");
            choose(paths[i]);
            print(page(name), "page");
        }
        hyperLinks(pkg, name);
        menu(name, "Element", "New diagram");
        JDialog expert = dialog("New Diagram");
        final JComboBox types = (JComboBox) ExplorerTest.find(expert, JComboBox.class);
        System.out.println("expert types " + types.getItemCount());
        // the model's prototypes listed by their types, as DiagramTypeOperation lists a licensed
        // one's; the use case diagram, of which the project holds none, picked in the list
        listTypes(types);
        pick(types, "UseCaseDiagram");
        System.out.println("expert: " + IdeRun.texts(expert.getContentPane()));
        final String title = ((JTextField) ExplorerTest.find(expert, JTextField.class)).getText();
        final String type = (String) types.getSelectedItem();
        // OK meets canCreateDiagram
        press(expert, "OK");
        System.out.println("expert showing " + expert.isShowing());
        print(page(name), "page");
        hyperLinks(pkg, name);
        // what OK runs past that check (createDiagramChecked, the command, ExpertActionListener's
        // link), on the event thread as OK runs it
        final JTree tree = page(name);
        final IdeDiagram[] opened = new IdeDiagram[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                RwiDiagram made = (RwiDiagram) TaskScheduler.getInstance().runCommand(new AbstractCommand() {
                    public Object execute() {
                        RwiDiagram d = PackageWrapper.createDiagramIn(type, false, PackageDiagramTest.subpackage(pkg).getModelPackage(), true);
                        d.setProperty("$name", title);
                        if (DiagramUtil.isIncludeSelected() && DiagramUtil.getActiveRwiDiagram().canAddReference(d))
                            DiagramUtil.getActiveRwiDiagram().addReference(d);
                        opened[0] = IdeAccess.getDiagramManager().openDiagram(d, false);
                        return d;
                    }
                });
                for (int r = 0; r < tree.getRowCount(); r++)
                    if (tree.getPathForRow(r).getLastPathComponent() instanceof ElementLinksNode)
                        ((ElementLinksNode) tree.getPathForRow(r).getLastPathComponent()).addNode(made.getProperty("$uniqueName"));
            }
        });
        print(page(name), "new diagram " + title);
        hyperLinks(pkg, name);
        // an actor drawn on it by its toolbar's button
        PackageDiagramTest.draw(opened[0], "Actor", new int[] { 40, 40 });
        System.out.println("new " + ((RwiPropertyMap) opened[0].getRwiDiagram()).getProperty("$shapeType") + " drawn " + PackageDiagramTest.actorLabel(opened[0]));
        PackageDiagramTest.saveAll();
    }

    /**
     * The right-click on the node of the diagram, as DiagramViewMenuTest.popup gives it: whether
     * the item of the popup menu it shows is enabled; the menu closed.
     */
    static boolean enabled(final IdeDiagram d, final DiagramNode node, final String item) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Rectangle r = node.getItem().bounds();
                DeleteClassTest.rightClick(PackageDiagramTest.gdiDiagram(d).getView().getComponent(), r.x + r.width / 2, r.y + r.height / 2);
            }
        });
        JMenuItem found = null;
        for (int i = 0; i < 100 && (found = popupItem(item)) == null; i++)
            Thread.sleep(100);
        final boolean enabled = found.isEnabled();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MenuSelectionManager.defaultManager().clearSelectedPath();
            }
        });
        return enabled;
    }

    /**
     * Lists in the combo, on the event thread, the type of each of the model's diagram prototypes
     * (read on the command thread), as DiagramTypeOperation gives a licensed prototype's, and
     * prints them.
     */
    static void listTypes(final JComboBox types) throws Exception {
        final String[] listed = { "" };
        IdeRun.command(new Runnable() {
            public void run() {
                for (Enumeration e = RwiModelAccess.getModel().diagramPrototypes(); e.hasMoreElements();)
                    listed[0] += " " + ((RwiDiagramEx) e.nextElement()).getType();
            }
        });
        System.out.println("prototypes:" + listed[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                String[] names = listed[0].trim().split(" ");
                for (int i = 0; i < names.length; i++)
                    types.addItem(names[i]);
            }
        });
    }

    /**
     * As the person at the screen picks an item of a combo: its list opened, the mouse moved onto
     * the item and clicked there; prints the item the combo then shows.
     */
    static void pick(final JComboBox box, final String item) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                box.showPopup();
            }
        });
        final JList list = ((ComboPopup) box.getUI().getAccessibleChild(box, 0)).getList();
        for (int i = 0; i < 100 && !list.isShowing(); i++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int i = 0; i < list.getModel().getSize(); i++)
                    if (item.equals(list.getModel().getElementAt(i))) {
                        list.ensureIndexIsVisible(i);
                        Rectangle b = list.getCellBounds(i, i);
                        int x = b.x + 5, y = b.y + b.height / 2;
                        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false));
                        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
                        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
                    }
            }
        });
        IdeRun.idle();
        System.out.println("expert type picked " + box.getSelectedItem() + ", list showing " + list.isShowing());
    }

    /**
     * As IdeRun.startAndOpen, with the project's InitialDiagram of the type: the first root
     * package's canCreateDiagram of the type printed (the licence refuses it), the model's file
     * write restriction cleared as the licence filter leaves it for a licensed type, before what
     * runs after the workspace's licence check opens the panes; the diagram then active printed
     * with its package, a node drawn on it by the toolbar's button, and saved.
     */
    static void initial(final String tpr, final String type, String button) throws Exception {
        PrintStream out = System.out, err = System.err;
        new ApplicationImpl().run(ResourceLoader.defaultHome(), new String[0]);
        System.setOut(out);
        System.setErr(err);
        IdeRun.command(new Runnable() {
            public void run() {
                ((ProjectUIController) ProjectUtilAccess.getProjectUtil()).openProject(VirtualFileAccess.getVirtualFile(tpr));
            }
        });
        for (int i = 0; i < 300 && !ProjectAccess.getProject().isOpen(); i++)
            Thread.sleep(100);
        IdeRun.command(new Runnable() {
            public void run() {
                PackageWrapper root = (PackageWrapper) RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage();
                System.out.println("initial diagram allowed " + root.canCreateDiagram(type));
                ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PaneManager.getInstance().openProject();
            }
        });
        final IdeDiagram[] shown = new IdeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                shown[0] = IdeAccess.getDiagramManager().getActiveDiagram();
                RwiPropertyMap d = (RwiPropertyMap) shown[0].getRwiDiagram();
                RwiElement root = RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage();
                System.out.println("initial diagram " + d.getProperty("$shapeType") + " " + d.getProperty("$name") + ", in the first root package "
                    + root.equals(((RwiContainer) d).getContainingPackage()));
            }
        });
        PackageDiagramTest.draw(shown[0], button, new int[] { 40, 40 });
        System.out.println("initial diagram drawn " + PackageDiagramTest.actorLabel(shown[0]));
        PackageDiagramTest.saveAll();
    }

    /**
     * The project reopened: the class's Hyperlink page; then for each row a double-click on the
     * class on its package's diagram, and the row's Remove on the page; all saved.
     */
    static void reopen(String pkg, String name, String[] rows) throws Exception {
        // behind the class diagram's licence check, as the filter leaves a licensed type's files
        ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
        IdeDiagram d = open(pkg);
        hyperlinkPage(d, name);
        print(page(name), "reopened page");
        for (int i = 0; i < rows.length; i++) {
            OpenInEditorTest.doubleClick(d, PackageDiagramTest.child(SourceParserModelTest.node(d, name), "name"));
            System.out.println("double-click: active diagram " + ((RwiPropertyMap) IdeAccess.getDiagramManager().getActiveDiagram().getRwiDiagram()).getProperty("$name"));
            d = open(pkg);
            hyperlinkPage(d, name);
            menu(name, rows[i], "Remove");
            print(page(name), "removed");
        }
        hyperLinks(pkg, name);
        PackageDiagramTest.saveAll();
    }

    /** Prints the class's "$hyperLink" values, read on the command thread. */
    static void hyperLinks(final String pkg, final String name) throws Exception {
        IdeRun.command(new Runnable() {
            public void run() {
                String links = "";
                for (Enumeration n = PackageDiagramTest.subpackage(pkg).nodes(); n.hasMoreElements();) {
                    RwiPropertyMap c = (RwiPropertyMap) n.nextElement();
                    for (RwiPropertyEnumeration e = c.properties("$hyperLink"); name.equals(c.getProperty("$name")) && e.hasMoreElements();)
                        links += " " + e.nextRwiProperty().getValue();
                }
                System.out.println(name + " $hyperLink:" + links);
            }
        });
    }

    /** Makes the package's class diagram behind both checks, as New > Class Diagram does, and opens it. */
    static IdeDiagram classDiagram(final String name) throws Exception {
        final IdeDiagram[] d = new IdeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                PackageWrapper p = PackageDiagramTest.subpackage(name);
                System.out.println("class diagram allowed " + p.canCreateDiagram("ClassDiagram"));
                ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                PackageWrapper.createDiagramIn("ClassDiagram", true, p.getModelPackage(), true);
                d[0] = IdeAccess.getDiagramManager().openDiagram(p.getPhysicalDiagram(), true);
                IdeAccess.getDiagramManager().setActiveDiagram(d[0]);
            }
        });
        return d[0];
    }

    /** Opens the package's class diagram as a double-click on it in the explorer does. */
    static IdeDiagram open(final String name) throws Exception {
        final IdeDiagram[] d = new IdeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                d[0] = IdeAccess.getDiagramManager().openDiagram(PackageDiagramTest.subpackage(name).getPhysicalDiagram(), true);
                IdeAccess.getDiagramManager().setActiveDiagram(d[0]);
            }
        });
        return d[0];
    }

    /** The class clicked on the diagram, Object > Properties, the inspector's Hyperlink tab: its tree. */
    static JTree hyperlinkPage(IdeDiagram d, final String name) throws Exception {
        PackageDiagramTest.click(d, PackageDiagramTest.child(SourceParserModelTest.node(d, name), "name"));
        return page(name);
    }

    /** The tree of the Hyperlink tab of the inspector on the element of that name, once it shows (Object > Properties opens it). */
    static JTree page(final String name) throws Exception {
        final JTree[] tree = new JTree[1];
        for (int i = 0; i < 100 && tree[0] == null; i++, Thread.sleep(100))
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JDialog inspector = showing("Inspector - " + name);
                    if (inspector == null) {
                        ActionBase properties = ActionManager.getInstance().getActionContext(AwsActionSupport.awsClientContext).supplyAction("_elementProperties", "genericAction");
                        properties.dispatchActionSelectionEvent(new ActionSelectionEvent(this, properties));
                        return;
                    }
                    JTabbedPane pages = (JTabbedPane) ExplorerTest.find(inspector.getContentPane(), JTabbedPane.class);
                    int tab = pages.indexOfTab("Hyperlink");
                    if (tab >= 0) {
                        pages.setSelectedIndex(tab);
                        JTree t = (JTree) ExplorerTest.find((Container) pages.getComponentAt(tab), JTree.class);
                        tree[0] = t != null && t.isShowing() ? t : null;
                    }
                }
            });
        return tree[0];
    }

    /** The modal dialog of that title once it shows. */
    static JDialog dialog(final String title) throws Exception {
        final JDialog[] d = new JDialog[1];
        for (int i = 0; i < 300 && d[0] == null; i++, Thread.sleep(100))
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    d[0] = showing(title);
                    if (d[0] != null && !IdeRun.settled(d[0]))
                        d[0] = null;
                }
            });
        assertTrue("no dialog " + title, d[0] != null);
        return d[0];
    }

    /** On the event thread: the dialog of that title that shows, or null. */
    static JDialog showing(String title) {
        Window[] all = Window.getWindows();
        for (int w = 0; w < all.length; w++)
            if (all[w] instanceof JDialog && all[w].isShowing() && title.equals(((JDialog) all[w]).getTitle()))
                return (JDialog) all[w];
        return null;
    }

    /** The item of that text on the popup menu showing, or null; read on the event thread. */
    static JMenuItem popupItem(final String item) throws Exception {
        final JMenuItem[] found = new JMenuItem[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
                for (int i = 0; i < path.length; i++)
                    if (path[i] instanceof JPopupMenu) {
                        Component[] items = ((JPopupMenu) path[i]).getComponents();
                        for (int k = 0; k < items.length; k++)
                            if (items[k] instanceof JMenuItem && item.equals(((JMenuItem) items[k]).getText()))
                                found[0] = (JMenuItem) items[k];
                    }
            }
        });
        return found[0];
    }

    /**
     * On the Hyperlink page of the inspector on the element: the row's popup menu (a right click on
     * it) and its item clicked, as a later event, since the item may open a modal dialog.
     */
    static void menu(final String name, final String row, final String item) throws Exception {
        final boolean[] shown = new boolean[1];
        for (int i = 0; i < 100 && !shown[0]; i++, Thread.sleep(100)) {
            final JTree tree = page(name);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (int r = 0; tree.isShowing() && r < tree.getRowCount(); r++)
                        tree.expandRow(r);
                    for (int r = 0; tree.isShowing() && r < tree.getRowCount(); r++)
                        if (row.equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent()))) {
                            Rectangle b = tree.getRowBounds(r);
                            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                                b.x + 5, b.y + b.height / 2, 1, true, MouseEvent.BUTTON3));
                            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                                b.x + 5, b.y + b.height / 2, 1, false, MouseEvent.BUTTON3));
                            shown[0] = true;
                            return;
                        }
                }
            });
        }
        final JMenuItem[] found = { popupItem(item) };
        System.out.println("menu " + row + " > " + item + ": " + (found[0] != null));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                found[0].doClick();
            }
        });
    }

    /**
     * In the element chooser once it shows: for each path ('|' between them), its tree opened
     * until the row of the path (its names below the root joined by '/') shows, the row clicked
     * and its Add pressed; then OK.
     */
    static void choose(final String paths) throws Exception {
        final JDialog chooser = dialog("Select element");
        // (its tree may be put in after the dialog shows)
        JTree found = null;
        for (int i = 0; i < 100 && (found = (JTree) ExplorerTest.find(chooser, JTree.class)) == null; i++)
            Thread.sleep(100);
        final JTree tree = found;
        String[] each = paths.split("\\|");
        for (int p = 0; p < each.length; p++) {
            final String path = each[p];
            final int[] row = { -1 };
            for (int i = 0; i < 100 && row[0] < 0; i++) {
                ExplorerTest.expandAll(tree);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        for (int r = 0; r < tree.getRowCount(); r++) {
                            Object[] names = tree.getPathForRow(r).getPath();
                            String at = "";
                            for (int k = 1; k < names.length; k++)
                                at += (k > 1 ? "/" : "") + names[k];
                            if (at.equals(path))
                                row[0] = r;
                        }
                    }
                });
        }
        print(tree, "chooser");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Rectangle b = tree.getRowBounds(row[0]);
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    b.x + 5, b.y + b.height / 2, 1, false, MouseEvent.BUTTON1));
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                    b.x + 5, b.y + b.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        final AbstractButton add = IdeRun.button(chooser, ">> Add >>");
        for (int i = 0; i < 300 && !add.isEnabled(); i++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                add.doClick();
            }
        });
        }
        final AbstractButton ok = IdeRun.button(chooser, "OK");
        for (int i = 0; i < 300 && !ok.isEnabled(); i++)
            Thread.sleep(100);
        System.out.println("chooser " + paths + " OK enabled " + ok.isEnabled());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ok.doClick();
            }
        });
    }

    /** The dialog's button pressed, on the event thread, once it is enabled. */
    static void press(JDialog d, String text) throws Exception {
        final AbstractButton b = IdeRun.button(d, text);
        for (int i = 0; i < 300 && !b.isEnabled(); i++)
            Thread.sleep(100);
        System.out.println("pressed " + text + " enabled " + b.isEnabled());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        IdeRun.idle();
    }

    /** Prints the rows of the tree, all opened, read on the event thread, after what the IDE had queued. */
    static void print(final JTree tree, final String label) throws Exception {
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                String rows = "";
                for (int r = 0; r < tree.getRowCount(); r++) {
                    tree.expandRow(r);
                    Object[] names = tree.getPathForRow(r).getPath();
                    for (int k = 1; k < names.length; k++)
                        rows += (k > 1 ? "/" : " ") + names[k];
                }
                System.out.println(label + ":" + rows);
            }
        });
    }

    /**
     * In the IDE's JVM: args[0] the project, args[1] "link" or "reopen", args[2] its language,
     * args[3] the class linked, args[4] the first target as the chooser shows it (its diagram/its
     * name on the active diagram, or its path in the model), args[5] the target in the other
     * package, args[6] and args[7] the two packages, whose class diagrams are made (behind both
     * checks) or opened, args[8] the first target's row on the page, args[9] the second's,
     * args[10] a third target's path in the chooser (a diagram or a class) and args[11] its row.
     * "link": on the class's Hyperlink page, Element > Existing element chooses the three in one
     * opening, then in another the diagram of the class's package, whose row's Remove follows;
     * saved. "reopen": the page's rows; a double-click on the class on its diagram; the first
     * target's row's Remove, then the third's; the second target deleted on its diagram (Edit >
     * Delete); saved.
     */
    static class ClassLinks {
        public static void main(String[] args) throws Exception {
            IdeRun.startAndOpen(args[0]);
            try {
                final String lang = args[2], source = args[3], name = name(source);
                // the other package's diagram opened first, as a user may: the link index is built
                // before the class's package is read
                IdeDiagram other = diagram(args[7]);
                final IdeDiagram[] d = { diagram(args[6]), other };
                active(d[0]);
                hyperlinkPage(d[0], name);
                if (!args[1].equals("reopen")) {
                    // the three targets chosen in one opening; the page, not opened again, lists
                    // them once the IDE is idle
                    menu(name, "Element", "Existing element");
                    choose(args[4] + "|<default>/" + args[7] + "/" + name(args[5]) + "|" + args[10]);
                    print(page(name), "page");
                    // edited once more on that page: the class's package's diagram added, then removed
                    menu(name, "Element", "Existing element");
                    choose("<default>/" + args[6] + "/" + args[6]);
                    print(page(name), "page");
                    menu(name, args[6], "Remove");
                    print(page(name), "page");
                    PackageDiagramTest.saveAll();
                    links("", lang, source);
                }
                if (!args[1].equals("link")) {
                    links(args[1] + " ", lang, source);
                    listing(name, "Element Element/" + args[8] + " Element/" + args[9] + " Element/" + args[11] + " URL");
                    OpenInEditorTest.doubleClick(d[0], PackageDiagramTest.child(SourceParserModelTest.node(d[0], name), "name"));
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            IdeDiagram shown = IdeAccess.getDiagramManager().getActiveDiagram();
                            String selected = "";
                            for (Enumeration e = ((ModelTreeDiagram) shown).getModelTree().getSelectionVariable().elements(); e.hasMoreElements();)
                                selected += " " + ((RwiPropertyMap) ((ModelTreeElement) e.nextElement()).getRwiElement()).getProperty("$name");
                            System.out.println("followed to " + ((RwiPropertyMap) shown.getRwiDiagram()).getProperty("$name") + ":" + selected);
                        }
                    });
                    active(d[0]);
                    print(hyperlinkPage(d[0], name), "page");
                    menu(name, args[8], "Remove");
                    listing(name, "Element Element/" + args[9] + " Element/" + args[11] + " URL");
                    menu(name, args[11], "Remove");
                    listing(name, "Element Element/" + args[9] + " URL");
                    PackageDiagramTest.saveAll();
                    links("removed ", lang, source);
                    active(d[1]);
                    PackageDiagramTest.click(d[1], PackageDiagramTest.child(SourceParserModelTest.node(d[1], name(args[5])), "name"));
                    DeleteClassTest.delete(new String[] {"Yes"});
                    PackageDiagramTest.saveAll();
                    links("deleted ", lang, source);
                }
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        /** The package's class diagram, made behind both checks where it is not yet, opened. */
        static IdeDiagram diagram(final String name) throws Exception {
            final IdeDiagram[] d = new IdeDiagram[1];
            IdeRun.command(new Runnable() {
                public void run() {
                    PackageWrapper p = PackageDiagramTest.subpackage(name);
                    ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                    if (p.getPhysicalDiagram() == null)
                        PackageWrapper.createDiagramIn("ClassDiagram", true, p.getModelPackage(), true);
                    d[0] = IdeAccess.getDiagramManager().openDiagram(p.getPhysicalDiagram(), true);
                }
            });
            return d[0];
        }

        /** The diagram's tab brought to the front. */
        static void active(final IdeDiagram d) throws Exception {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    IdeAccess.getDiagramManager().setActiveDiagram(d);
                }
            });
            IdeRun.idle();
        }

        /**
         * Object > Properties on the selection, again till its Hyperlink page shows those rows (as
         * print gives them); its tree.
         */
        static JTree listing(final String name, final String rows) throws Exception {
            final JTree[] tree = new JTree[1];
            final String[] shown = new String[1];
            for (int i = 0; i < 100 && tree[0] == null; i++, Thread.sleep(100))
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        ActionBase properties = ActionManager.getInstance().getActionContext(AwsActionSupport.awsClientContext).supplyAction("_elementProperties", "genericAction");
                        properties.dispatchActionSelectionEvent(new ActionSelectionEvent(this, properties));
                        JDialog inspector = showing("Inspector - " + name);
                        JTabbedPane pages = inspector == null ? null : (JTabbedPane) ExplorerTest.find(inspector.getContentPane(), JTabbedPane.class);
                        int tab = pages == null ? -1 : pages.indexOfTab("Hyperlink");
                        if (tab < 0)
                            return;
                        pages.setSelectedIndex(tab);
                        JTree t = (JTree) ExplorerTest.find((Container) pages.getComponentAt(tab), JTree.class);
                        shown[0] = "";
                        for (int r = 0; r < t.getRowCount(); r++) {
                            t.expandRow(r);
                            Object[] names = t.getPathForRow(r).getPath();
                            for (int k = 1; k < names.length; k++)
                                shown[0] += (k > 1 ? "/" : " ") + names[k];
                        }
                        if (shown[0].equals(" " + rows))
                            tree[0] = t;
                    }
                });
            System.out.println("page:" + shown[0]);
            return tree[0];
        }

        static String name(String qualified) {
            return qualified.replaceAll(".*[.:]", "");
        }

        static String unique(String lang, String qualified) {
            return ((SciElement) SciModelAccess.getModel().findClass(lang, qualified)).getUniqueName();
        }

        /** Prints the class's "$hyperLink" values, read on the command thread. */
        static void links(final String label, final String lang, final String qualified) throws Exception {
            IdeRun.command(new Runnable() {
                public void run() {
                    String links = "";
                    for (RwiPropertyEnumeration e = ((RwiPropertyMap) RwiModelAccess.getModel().findElement(unique(lang, qualified))).properties("$hyperLink"); e.hasMoreElements();)
                        links += " " + e.nextRwiProperty().getValue();
                    System.out.println(label + name(qualified) + " $hyperLink:" + links);
                }
            });
        }
    }
}
