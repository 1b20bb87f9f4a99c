package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphIcon;
import com.cyrenia.together.impl.gdi.gde.GraphLink;
import com.cyrenia.together.impl.modelTree.ModelTreeImpl;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.service.gdi.GdiLayoutParameters;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Auto layout through the real IDE: a new package diagram of a project with an inheritance and
 * dependency links within one layer is laid out, without exception, when it opens, and the
 * diagram's Layout (all) lays it out again; the class nodes end apart, the generalization link
 * runs between them. Then the diagram is saved as a Windows
 * metafile, as Save Image As > WMF does behind its licence check. A C++ class diagram whose
 * class gets a self-link from GoF Singleton is laid out with every update the patterns make,
 * when the project is opened again and by Layout (all); so is a Java class diagram whose links
 * have labels.
 */
public class DiagramAutoLayoutTest {

    static IdeDiagram shown;

    /**
     * In the IDE's JVM: args[0] is the project; args[1], if given, the pattern cases' step;
     * args[2], if given, the project's language.
     */
    public static void main(String[] args) throws Exception {
        try {
            if (args.length > 2)
                SourceParserModelTest.patternLanguage = args[2];
            if (args.length > 1)
                selfLink(args[0], args[1].equals("patterns"));
            else
                run(args);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    static void run(String[] args) throws Exception {
        final String tpr = args[0];
        IdeRun.startAndOpen(tpr);
        // the opened project's windows finish activating before the diagram opens, as its
        // command opens it: on the command thread
        IdeRun.idle();
        IdeRun.command(new Runnable() {
            public void run() {
                PackageWrapper bank = PackageDiagramTest.subpackage("bank");
                PackageWrapper.createDiagramIn("ClassDiagram", true, bank.getModelPackage(), true);
                RwiDiagram diagram = bank.getPhysicalDiagram();
                shown = IdeAccess.getDiagramManager().openDiagram(diagram, true);
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                System.out.println("opened:");
                print(PackageDiagramTest.gdiDiagram(shown));
                ((ModelTreeImpl) ((ModelTreeDiagram) shown).getModelTree()).doLayout(new GdiLayoutParameters() {
                    public Object getProperty(String name) {
                        return GdiLayoutParameters.LAYOUT_TYPE.equals(name) ? GdiLayoutParameters.LAYOUT_TYPE_ALL : null;
                    }
                });
                System.out.println("laid out:");
                print(PackageDiagramTest.gdiDiagram(shown));
                // what File > Save Image As > WMF... runs behind its licence check: the diagram's
                // metafile written to the file chosen
                try {
                    File wmf = new File(new File(tpr).getParentFile(), "bank.wmf");
                    FileOutputStream out = new FileOutputStream(wmf, false);
                    ((DiagramTabs) IdeAccess.getDiagramManager()).saveImage(shown.getRwiDiagram(), out, "wmf");
                    out.close();
                    System.out.println("image " + wmf.getName() + " " + wmf.length());
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }
        });
    }

    /**
     * The GoF patterns applied on the default package's class diagram, as the pattern dialog
     * applies them to the selected class: the pattern, the class, then each role typed in and its
     * value (a list role's values one by one).
     */
    static final String[][] PATTERNS = {
        { "GoF/Singleton", "Conn", "Singleton", "Conn", "Singleton factory", "Conn" },
        { "GoF/Adapter", "Legacy", "Adaptee", "Legacy", "Target", "Store", "Adapter", "LegacyAdapter", "Initialization variant", "Set method" },
        { "GoF/Proxy", "Reader", "Subject", "Reader", "Real subject", "DiskReader", "Proxy", "ReaderProxy", "Initialization variant", "Set method" },
        { "GoF/Visitor", "Shape", "Element", "Shape", "Visitor", "ShapeVisitor", "Concrete elements", "Circle", "Concrete elements", "Square",
            "Concrete visitors", "AreaVisitor" },
        { "GoF/Factory_Method", "Doc", "Product", "Doc", "Creator", "DocMaker", "Concrete products", "TextDoc" },
        { "GoF/State", "Door", "Use selected class as", "Context", "State", "DoorState", "Concrete states", "Opened", "Concrete states", "Closed" },
        { "GoF/Abstract_Factory", "Kit", "Concrete factory1Abstract product1", "ConcreteProduct" } };

    /**
     * In the IDE's JVM, behind the class diagram checks: with patterns, the default package's new
     * class diagram is opened and the patterns applied on it, each on the command thread, then
     * all saved; without, the project's saved diagram is opened again and laid out by Layout
     * (all). Prints the drawing after each step.
     */
    static void selfLink(String tpr, final boolean patterns) throws Exception {
        IdeRun.startAndOpen(tpr);
        IdeRun.idle();
        final PackageWrapper root = (PackageWrapper) RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage();
        System.out.println("class diagram allowed " + root.canCreateDiagram("ClassDiagram"));
        ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
        IdeRun.command(new Runnable() {
            public void run() {
                RwiDiagram diagram = patterns ? PackageWrapper.createDiagramIn("ClassDiagram", true, root.getModelPackage(), true) : root.getPhysicalDiagram();
                shown = IdeAccess.getDiagramManager().openDiagram(diagram, true);
                IdeAccess.getDiagramManager().setActiveDiagram(shown);
            }
        });
        for (int i = 0; patterns && i < PATTERNS.length; i++)
            SourceParserModelTest.applyPattern(PATTERNS[i]);
        if (patterns)
            PackageDiagramTest.saveAll();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                System.out.println(patterns ? "patterns applied:" : "opened again:");
                print(PackageDiagramTest.gdiDiagram(shown));
                if (patterns)
                    return;
                ((ModelTreeImpl) ((ModelTreeDiagram) shown).getModelTree()).doLayout(new GdiLayoutParameters() {
                    public Object getProperty(String name) {
                        return GdiLayoutParameters.LAYOUT_TYPE.equals(name) ? GdiLayoutParameters.LAYOUT_TYPE_ALL : null;
                    }
                });
                System.out.println("laid out:");
                print(PackageDiagramTest.gdiDiagram(shown));
            }
        });
    }

    /**
     * Prints each class node's bounds, whether the nodes are apart, and for each link its ends and
     * route (or that it has none), whether the route's ends lie on its nodes' borders and whether its icons (the
     * generalization's arrow) lie beside the route.
     */
    static void print(Diagram diagram) {
        Vector placed = new Vector();
        boolean apart = true;
        for (DiagramNode n = (DiagramNode) diagram.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling()) {
            Rectangle r = n.getItem().bounds();
            System.out.println("node " + PackageDiagramTest.label(n) + " " + r);
            for (int i = 0; i < placed.size(); i++)
                apart = apart && !((Rectangle) placed.elementAt(i)).intersects(r);
            placed.addElement(r);
        }
        System.out.println("apart: " + apart);
        for (Enumeration e = diagram.twlLinks(); e.hasMoreElements();) {
            DiagramLink l = (DiagramLink) e.nextElement();
            if (!(l.getItem() instanceof GraphLink))
                continue;
            GraphLink link = (GraphLink) l.getItem();
            Point from = link.getFirstPoint();
            Point to = link.getLastPoint();
            System.out.print("link " + PackageDiagramTest.label(l.getSourceNode()) + " -> " + PackageDiagramTest.label(l.getDestinationNode()) + " ");
            if (from == null || to == null) {
                System.out.println("not drawn");
                continue;
            }
            System.out.println(link.getPoints() + " route ends on its nodes: "
                + (onBorder(link.getSourceItem().bounds(), from) && onBorder(link.getDestinationItem().bounds(), to)));
            Rectangle route = new Rectangle(from);
            route.add(to);
            route.grow(20, 20);
            for (DiagramNode c = (DiagramNode) l.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                if (c.getItem() instanceof GraphIcon)
                    System.out.println("icon " + c.getItem().bounds() + " arrow beside its route: "
                        + route.contains(c.getItem().bounds()));
        }
    }

    /** Whether p lies on the border of r (one pixel either way). */
    static boolean onBorder(Rectangle r, Point p) {
        Rectangle outer = new Rectangle(r);
        outer.grow(1, 1);
        Rectangle inner = new Rectangle(r);
        inner.grow(-1, -1);
        return outer.contains(p) && !inner.contains(p);
    }

    @Test(timeout = 200000)
    public void packageDiagramIsLaidOut() throws Exception {
        File dir = Files.createTempDirectory("autolayout").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = PackageDiagramTest.project(dir);
        // five classes each holding the next two: dependency links of one layer passing the node
        // between their ends, routed beside it
        String[] names = { "Alpha", "Beta", "Gamma", "Delta", "Epsilon" };
        for (int i = 0; i < names.length; i++)
            Files.write(new File(dir, "src/bank/" + names[i] + ".java").toPath(), ("package bank;\npublic class " + names[i]
                + " {\n    public " + names[(i + 1) % 5] + " next;\n    public " + names[(i + 2) % 5] + " after;\n}\n").getBytes());
        String printed = IdeRun.run(home, DiagramAutoLayoutTest.class.getName(), new String[] { tpr.getPath() });
        assertFalse(printed, printed.contains("StackOverflowError") || printed.contains("Exception"));
        String laidOut = printed.substring(printed.indexOf("laid out:"));
        assertTrue(printed, laidOut.contains("node Account "));
        assertTrue(printed, laidOut.contains("node Savings ") && laidOut.contains("node Epsilon "));
        assertTrue(printed, laidOut.contains("apart: true"));
        assertTrue(printed, laidOut.contains("route ends on its nodes: true"));
        assertTrue(printed, laidOut.contains("arrow beside its route: true"));
        // a placeable metafile whose records write the class names
        byte[] wmf = Files.readAllBytes(new File(dir, "bank.wmf").toPath());
        String records = new String(wmf, "ISO-8859-1");
        assertTrue(printed, records.startsWith("\u00d7\u00cd\u00c6\u009a"));
        assertTrue(records, records.contains("Account") && records.contains("Savings"));
    }

    /**
     * A C++ project of eleven classes, its default package's class diagram (behind the class
     * diagram checks) open while GoF Singleton (Conn, whose instance is a link from Conn to
     * itself), Adapter, Proxy, Visitor, Factory Method, State and Abstract Factory are applied: each update lays
     * the diagram out, and the self-link's detour ran through a node of the next layer (the
     * RuntimeException of DetourRouter.rejectBlocked, the diagram left unlaid). The nodes end
     * apart, the classes the patterns made among them, and every link drawn, the self-link too,
     * without exception; so when the project is opened again and after Layout (all).
     */
    @Test(timeout = 300000)
    public void selfLinkIsLaidOut() throws Exception {
        File dir = Files.createTempDirectory("selflink").toFile();
        File home = IdeRun.copyHome(dir);
        String[] sources = {
            "Err.h", "class Err {\n};\n",
            "Conn.h", "#include \"Err.h\"\nclass Conn {\npublic:\n    int open(int port) throw(Err) { return port + 1; }\n    int open(int port, int tries) throw(Err, int);\n"
                + "    void close() throw(Err, int);\n    void close(int code) throw(Err);\n    int count;\n};\n",
            "Reader.h", "#include \"Err.h\"\nclass Reader {\npublic:\n    virtual ~Reader() {}\n    virtual int read(int at) throw(Err) = 0;\n"
                + "    virtual int read(int at, int len) throw(Err, int) = 0;\n    virtual void skip(int n) throw(Err, int) = 0;\n};\n",
            "DiskReader.h", "#include \"Reader.h\"\nclass DiskReader : public Reader {\npublic:\n    int read(int at) throw(Err) { return at + 7; }\n"
                + "    int read(int at, int len) throw(Err, int);\n    void skip(int n) throw(Err, int);\n};\n",
            "Doc.h", "#include \"Err.h\"\nclass Doc {\npublic:\n    virtual ~Doc() {}\n    virtual int print(int copies) throw(Err, int);\n"
                + "    virtual int print(int copies, int pages) throw(Err);\n};\n",
            "Door.h", "#include \"Err.h\"\nclass Door {\npublic:\n    void push(int force) throw(Err, int);\n    int push(int force, int times) throw(Err);\n};\n",
            "Legacy.h", "#include \"Err.h\"\nclass Legacy {\npublic:\n    int fetch(int id) throw(Err) { return id * 3; }\n    int fetch(int id, int def) throw(Err);\n"
                + "    void drop(int id, int why) throw(Err, int);\n    void drop(int id) throw(Err);\n};\n",
            "Shape.h", "#include \"Err.h\"\nclass Shape {\npublic:\n    virtual ~Shape() {}\n    virtual double area() throw(Err) = 0;\n"
                + "    virtual double area(double scale) throw(Err) = 0;\n};\nclass Circle : public Shape {\npublic:\n    double area() throw(Err) { return 3.0; }\n"
                + "    double area(double scale) throw(Err) { return 3.0 * scale; }\n};\nclass Square : public Shape {\npublic:\n    double area() throw(Err);\n"
                + "    double area(double scale) throw(Err);\n};\n",
            "Store.h", "#include \"Err.h\"\nclass Store {\npublic:\n    virtual int load(int key) throw(Err) = 0;\n    virtual int load(int key, int def) throw(Err) = 0;\n"
                + "    virtual void save(int key, int value) throw(Err, int) = 0;\n    virtual ~Store() {}\n};\n",
            "Kit.h", "class Kit {\npublic:\n    virtual ~Kit() {}\n};\n" };
        new File(dir, "src").mkdirs();
        for (int i = 0; i < sources.length; i += 2)
            Files.write(new File(dir, "src/" + sources[i]).toPath(), sources[i + 1].getBytes());
        File tpr = new File(dir, "p.tpr");
        Files.write(tpr.toPath(), ("Project.Language = cpp\nProject.Version = 4.2\nProject.Root.0 = src\nProject.Root.0.access = writable\n"
            + "Project.Root.0.file_types = cpp_sources;cpp_headers;diagram\n").getBytes());
        patternsLaidOut(home, tpr, "cpp");
    }

    /**
     * The same patterns on a Java project's class diagram open in the IDE: Visitor and State threw
     * at EdgeRouter.routeChannel and left their new classes at 0,0 (ComponentLayouter laid out a
     * second time on levels that still held the removed dummy nodes).
     */
    @Test(timeout = 300000)
    public void javaPatternsAreLaidOut() throws Exception {
        File dir = Files.createTempDirectory("javapatterns").toFile();
        File home = IdeRun.copyHome(dir);
        String[] sources = {
            "Err.java", "public class Err extends Exception {\n}\n",
            "Shape.java", "public abstract class Shape {\n    public abstract double area();\n}\n",
            "Circle.java", "public class Circle extends Shape {\n    public double area() {\n        return 3.0;\n    }\n}\n",
            "Square.java", "public class Square extends Shape {\n    public double area() {\n        return 4.0;\n    }\n}\n",
            "Door.java", "public class Door {\n    public void push(int force) {\n    }\n}\n",
            // an aggregation and an association drawn with their labels and cardinalities
            "Order.java", "public class Order {\n    /**\n     * @link aggregation\n     * @supplierCardinality 0..*\n     * @label holds\n     */\n    Item items;\n    Shop shop;\n}\n",
            "Item.java", "public class Item {\n    int count;\n}\n",
            "Shop.java", "public class Shop {\n    /**\n     * @link association\n     * @supplierCardinality 1..*\n     * @clientCardinality 1\n     */\n    Order order;\n}\n",
            "Conn.java", "public class Conn {\n    public int open(int port) throws Err {\n        return port;\n    }\n}\n",
            "Reader.java", "public abstract class Reader {\n    public abstract int read(int at) throws Err;\n}\n",
            "DiskReader.java", "public class DiskReader extends Reader {\n    public int read(int at) {\n        return at;\n    }\n}\n",
            "Doc.java", "public class Doc {\n}\n",
            "Legacy.java", "public class Legacy {\n}\n",
            "Store.java", "public interface Store {\n}\n",
            "Kit.java", "public abstract class Kit {\n}\n" };
        patternsLaidOut(home, IdeRun.writeProject(dir, sources), "java");
    }

    /** Runs the pattern case (then the reopened one) on the project and asserts what it drew. */
    static void patternsLaidOut(File home, File tpr, String language) throws Exception {
        String printed = IdeRun.run(home, DiagramAutoLayoutTest.class.getName(), new String[] { tpr.getPath(), "patterns", language });
        assertTrue(printed, printed.contains("class diagram allowed false"));
        String reopened = IdeRun.run(home, DiagramAutoLayoutTest.class.getName(), new String[] { tpr.getPath(), "open", language });
        String[] drawn = { printed.substring(printed.indexOf("patterns applied:")), reopened.substring(reopened.indexOf("opened again:")),
            reopened.substring(reopened.indexOf("laid out:")) };
        assertFalse(printed + reopened, printed.contains("Exception") || reopened.contains("Exception"));
        for (int i = 0; i < drawn.length; i++) {
            assertTrue(drawn[i], drawn[i].contains("node Conn ") && drawn[i].contains("node Store ") && drawn[i].contains("apart: true"));
            assertTrue(drawn[i], drawn[i].contains("link Conn -> Conn [") && !drawn[i].contains("not drawn") && !drawn[i].contains("[x=0,y=0,"));
            // the classes the patterns made, on the open diagram too
            assertTrue(drawn[i], drawn[i].contains("node LegacyAdapter ") && drawn[i].contains("node ReaderProxy ") && drawn[i].contains("node Closed ")
                && drawn[i].contains("node AreaVisitor ") && drawn[i].contains("node ConcreteProduct "));
        }
    }
}
