package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Patterns chosen by the mouse, through the real IDE, on a Java class diagram made behind both
 * class diagram checks: Choose Pattern on a class's popup, Class by Pattern on the diagram's
 * background (listed) and the toolbar's ClassByPattern button, New > Member by Pattern on a
 * class, the toolbar's LinkByPattern dragged from one class to another and Choose Pattern on a
 * link's popup each open the pattern chooser, which
 * lists the category's patterns under their folders; the pattern chosen shows its page of roles,
 * filled from the selection; OK is greyed with the pattern's message while it cannot apply, and
 * applies it; Cancel changes nothing. On a C++ class diagram Singleton, Property, Adapter by the
 * background's Class by Pattern, Default Association by LinkByPattern and Default Dependency on that link
 * as well; javac and g++ accept the results.
 */
public class PatternChooserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 300000)
    public void patternsAreChosenFromTheDiagram() throws Exception {
        File dir = folder.getRoot();
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Store.java", "package shop;\n\npublic interface Store {\n    void sell(int n);\n}\n",
            "shop/Legacy.java", "package shop;\n\npublic class Legacy {\n    public void sell(int n) {\n    }\n}\n",
            "shop/Config.java", "package shop;\n\npublic class Config {\n}\n",
            "shop/Item.java", "package shop;\n\npublic class Item {\n}\n",
            "shop/Shop.java", "package shop;\n\npublic class Shop {\n}\n",
            "shop/Clock.java", "package shop;\n\npublic class Clock {\n}\n",
            "shop/Cache.java", "package shop;\n\npublic class Cache {\n}\n" });
        String out = IdeRun.run(IdeRun.copyHome(dir), PatternChooserTest.class.getName(), new String[] {tpr.getPath()});
        File src = new File(dir, "src/shop");
        assertTrue(out, out.contains("may create shop: false\n"));
        // the items of a class's popup and of the background's
        assertTrue(out, out.contains("POPUP Config=New[Attribute,Operation,Member by Pattern...],Edit,Edit in New Window,Layout Selected,Route Links,Default Size,Choose Pattern...,"));
        assertTrue(out, out.contains("POPUP null=Zoom In,Zoom Out,Fit in Window,Layout All,Layout Selected,Class by Pattern...,"));
        // each category's patterns under their folders
        assertTrue(out, out.contains("CLASS PATTERNS=Class,Interface,") && out.contains(",GoF[Abstract Factory,Adapter,Chain of Responsibility,Factory Method,Proxy,Singleton,State,Visitor]\n"));
        assertTrue(out, out.contains("MEMBER PATTERNS=Attribute,Default Operation in EInterface,Property,Stub Implementation\n"));
        assertTrue(out, out.contains("LINK PATTERNS=Vector Association,Default Association,Default Dependency,Stub Implementation\n"));
        // Singleton on Config: its page names Config (the second time as the factory it now is too), which
        // becomes the singleton, and is selected; the same twice
        assertTrue(out, out.contains("SINGLETON PAGE 0=Use selected class as=Singleton; "));
        for (int i = 0; i < 2; i++) {
            assertTrue(out, out.contains("SINGLETON PAGE " + i + "=") && out.contains("; Singleton=shop.Config; Singleton factory=shop.Config; "));
            assertTrue(out, out.contains("SINGLETON " + i + " selected= Config\n"));
        }
        String config = read(src, "Config.java");
        assertTrue(out, out.contains("CONFIG 0=" + config) && out.contains("CONFIG 1=" + config));
        assertTrue(config, config.contains("static public Config getInstance()") && config.contains("static Config instance = null;"));
        assertFalse(new File(src, "Singleton.java").exists());
        // Adapter on Legacy: OK greyed with the message while no Target is named, Store as the Target
        assertTrue(out, out.contains("ADAPTER PAGE=Use selected class as=Adapter; Adaptee=Adaptee; Target=Target; Adapter=shop.Legacy;"));
        assertTrue(out, out.contains("ADAPTER NO TARGET=") && out.contains("; OK greyed 'Target should be defined.'\n"));
        // Store chosen with Target's "...": the element chooser lists the packages and classes, OK greyed until one is chosen
        assertTrue(out, out.contains("SELECT Target: <default> <default>/shop <default>/shop/shop <default>/shop/Cache <default>/shop/Clock <default>/shop/Config <default>/shop/Item <default>/shop/Legacy <default>/shop/Shop <default>/shop/Store OK greyed\n"));
        assertTrue(out, out.contains("ADAPTER STORE=") && out.contains("Target=shop.Store; Adapter=shop.Legacy; ") && out.contains("OK enabled \n"));
        assertTrue(out, out.contains("ADAPTER selected= Legacy\n"));
        assertTrue(read(src, "Legacy.java").contains("public class Legacy implements Store {"));
        assertFalse(new File(src, "Target.java").exists());
        // Cancel: Item is left as it was
        assertTrue(read(src, "Item.java").indexOf("Singleton") < 0);
        // Singleton on Clock and Cache selected together (Ctrl-click): the page names Clock; each becomes
        // its own singleton, Cache's getInstance gives a Cache; both stay selected
        assertTrue(out, out.indexOf("TWO CHOOSER AGAIN") < 0 && out.contains("BOTH selected= Clock Cache\n") && out.contains("TWO PAGE=Use selected class as=Singleton; Singleton=shop.Clock; Singleton factory=shop.Clock; "));
        String clock = read(src, "Clock.java"), cache = read(src, "Cache.java");
        assertTrue(clock, clock.contains("static public Clock getInstance()") && clock.contains("static Clock instance = null;") && clock.indexOf("Cache") < 0);
        assertTrue(cache, cache.contains("static public Cache getInstance()") && cache.contains("static Cache instance = null;") && cache.indexOf("Clock") < 0);
        assertTrue(out, out.contains("TWO selected= Clock Cache\n") || out.contains("TWO selected= Cache Clock\n"));
        // Proxy with Shop as its Subject, chosen with its "..."
        assertTrue(out, out.contains("SELECT Subject: <default> <default>/shop <default>/shop/shop ") && out.contains(" <default>/shop/Shop OK greyed\n"));
        assertTrue(out, out.contains("PROXY PAGE=Proxy=Proxy; Subject=Subject; Real subject=RealSubject;"));
        assertTrue(read(src, "Proxy.java").contains("class Proxy extends Shop") && out.contains("PROXY selected= Proxy\n"));
        // RealSubject, the other class it made, placed by the layout near the click (the user's focus), over no other class
        assertTrue(out, out.contains("REAL SUBJECT at ") && out.contains(": true, overlaps:\n"));
        assertFalse(new File(src, "Subject.java").exists());
        // Property with the name and type typed on its page
        assertTrue(out, out.contains("PROPERTY PAGE=Name=property; Type=int; "));
        assertTrue(out, out.contains("PROPERTY selected= price\n"));
        String item = read(src, "Item.java");
        assertTrue(item, item.contains("private double price;") && item.contains("public double getPrice()") && item.contains("public void setPrice(double price)"));
        // Default Association dragged from Shop to Item, named after Item; Vector Association chosen on
        // that link's popup, its name read from the link, in its place
        assertTrue(out, out.contains("LINK PAGE=Name=item; Link destination=Item; "));
        assertTrue(out, out.contains("LINK selected= item\n"));
        assertTrue(out, out.contains("LINK POPUP AssociationLink selected= item items=") && out.contains(",Choose Pattern...,"));
        assertTrue(out, out.contains("VECTOR PAGE=Name=item; OK enabled"));
        String shop = read(src, "Shop.java");
        assertTrue(shop, shop.contains("     * @link association\n     */\n    java.util.Vector item;") && shop.indexOf("Item item;") < 0);
        // javac accepts the sources
        String[] names = src.list();
        java.util.Vector files = new java.util.Vector();
        files.add("-d");
        files.add(new File(dir, "classes").getPath());
        for (int i = 0; i < names.length; i++)
            if (names[i].endsWith(".java"))
                files.add(new File(src, names[i]).getPath());
        assertTrue(out, ToolProvider.getSystemJavaCompiler().run(null, null, null, (String[]) files.toArray(new String[0])) == 0);
        assertFalse(out, out.contains("Exception"));
    }

    @Test(timeout = 300000)
    public void patternsAreChosenOnACppDiagram() throws Exception {
        File dir = folder.getRoot();
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Config.h", "#ifndef CONFIG_H\n#define CONFIG_H\n\nclass Config {\npublic:\n    Config();\n};\n\n#endif\n",
            "shop/Config.cpp", "#include \"Config.h\"\n\nConfig::Config()\n{\n}\n",
            "shop/Shop.h", "#ifndef SHOP_H\n#define SHOP_H\n\nclass Shop {\n};\n\n#endif\n",
            "shop/Item.h", "#ifndef ITEM_H\n#define ITEM_H\n\nclass Item {\n};\n\n#endif\n",
            "shop/Order.h", "#ifndef ORDER_H\n#define ORDER_H\n\nclass Order {\n};\n\n#endif\n",
            "shop/Legacy.h", "#ifndef LEGACY_H\n#define LEGACY_H\n\nclass Legacy {\npublic:\n    void sell(int n) {}\n};\n\n#endif\n" });
        Files.write(tpr.toPath(), (new String(Files.readAllBytes(tpr.toPath())).replace("Project.Language = java", "Project.Language = cpp")
            + "Project.Root.0.file_types = cpp_sources;cpp_headers;diagram\n").getBytes());
        String out = IdeRun.run(IdeRun.copyHome(dir), PatternChooserTest.class.getName(), new String[] {tpr.getPath(), "cpp"});
        File src = new File(dir, "src/shop");
        assertTrue(out, out.contains("may create shop: false\n"));
        // Singleton on Config: Config the singleton, selected
        assertTrue(out, out.contains("SINGLETON PAGE 0=Use selected class as=Singleton; Singleton=Config; Singleton factory=Config; "));
        assertTrue(out, out.contains("SINGLETON 0 selected= Config\n"));
        String config = read(src, "Config.h");
        assertTrue(config, config.contains("static Config * getInstance();") && config.contains("static Config * instance;"));
        // Property on Shop with its name and type
        assertTrue(out, out.contains("PROPERTY selected= price\n"));
        assertTrue(read(src, "Shop.h"), read(src, "Shop.h").contains("double price;"));
        assertTrue(out, out.contains("MEMBER PATTERNS=Attribute,Property,Stub Implementation\n"));
        // Adapter by Class by Pattern... on the empty place's popup, Legacy its Adaptee: the object version,
        // Adapter a Target holding a Legacy pointer given to its constructor; Adapter selected
        assertTrue(out, out.contains("CPP CLASS PATTERNS=Class,Coad Classes[Description,MomentInterval],GoF[Abstract Factory,Adapter,Chain of Responsibility,Factory Method,Proxy,Singleton,State,Visitor]\n"));
        assertTrue(out, out.contains("ADAPTER PAGE=Adaptee=Adaptee; Target=Target; Adapter=Adapter; Version=Object; "));
        assertTrue(out, out.contains("ADAPTER LEGACY=Adaptee=Legacy; Target=Target; Adapter=Adapter; ") && out.contains("OK enabled \n"));
        assertTrue(out, out.contains("ADAPTER selected= Adapter\n"));
        String adapter = read(src, "Adapter.h");
        assertTrue(adapter, adapter.contains("#include \"Legacy.h\"") && adapter.contains("class Adapter : public Target {") && adapter.contains("Legacy * adaptee;") && adapter.contains("Adapter(Legacy * adaptee);"));
        assertTrue(read(src, "Adapter.cpp"), read(src, "Adapter.cpp").contains("Adapter::Adapter(Legacy * adaptee){ this->adaptee = adaptee; }"));
        assertTrue(read(src, "Target.h").contains("class Target {"));
        assertFalse(new File(src, "Adaptee.h").exists());
        // Default Association dragged from Order to Item with LinkByPattern: Item item in Order, Item.h included;
        // Default Dependency chosen on that link's popup in its place
        assertTrue(out, out.contains("LINK PATTERNS=Default Association,Default Dependency,Stub Implementation\n"));
        assertTrue(out, out.contains("LINK PAGE=Name=item; Link destination=Item; ") && out.contains("LINK selected= item\n"));
        assertTrue(out, out.contains("ORDER=") && out.contains("#include \"Item.h\"\nclass Order {\n/**\n * @link association\n */\nItem item;\n};"));
        assertTrue(out, out.contains("LINK POPUP AssociationLink selected= item items=") && out.contains(",Choose Pattern...,"));
        assertTrue(out, out.contains("DEPENDENCY PAGE=Link destination=Item;"));
        String order = read(src, "Order.h");
        assertTrue(order, order.contains(" * @link dependency\n */\n/*# Item lnkItem; */") && order.indexOf("Item item;") < 0);
        // g++ accepts them
        Files.write(new File(src, "main.cpp").toPath(), ("#include \"Config.h\"\n#include \"Shop.h\"\n#include \"Adapter.h\"\n#include \"Order.h\"\n"
            + "int main() { Shop s; Legacy l; Adapter a(&l); Order o; return Config::getInstance() == 0; }\n").getBytes());
        SourceParserModelTest.compiles(src, src.list(new java.io.FilenameFilter() {
            public boolean accept(File d, String name) {
                return name.endsWith(".cpp");
            }
        }));
        assertFalse(out, out.contains("Exception"));
    }

    static String read(File src, String name) throws Exception {
        return new String(Files.readAllBytes(new File(src, name).toPath()));
    }

    // ---- the IDE side, run in its own JVM by the test above ----

    /** In the IDE's JVM: args[0] is the project; ends the IDE whatever it meets. */
    public static void main(String[] args) throws Exception {
        try {
            run(args[0], args.length > 1);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    /**
     * With cpp, Singleton on Config, Property on Shop, Adapter by the background's Class by Pattern, a Default Association
     * by LinkByPattern from Order to Item and Default Dependency on that link only.
     */
    static void run(String tpr, boolean cpp) throws Exception {
        IdeRun.startAndOpen(tpr);
        // every other dialog (the About box at start) closed as the person at the screen closes it
        Thread closer = new Thread() {
            public void run() {
                while (true) {
                    Window[] all = Window.getWindows();
                    for (int w = 0; w < all.length; w++)
                        if (all[w] instanceof JDialog && !"Choose Pattern".equals(((JDialog) all[w]).getTitle()) && !"Select element".equals(((JDialog) all[w]).getTitle()) && IdeRun.settled(all[w]))
                            all[w].setVisible(false);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        closer.setDaemon(true);
        closer.start();
        IdeRun.idle();
        final IdeDiagram d = PackageDiagramTest.openClassDiagram("shop", "may create shop: ");
        for (int i = 0; i < 600 && SourceParserModelTest.node(d, "Shop") == null; i++)
            Thread.sleep(100);
        IdeRun.idle();
        // Singleton on Config, twice: the same result
        for (int i = 0; i < (cpp ? 1 : 2); i++) {
            popup(d, "Config", "Choose Pattern...");
            JDialog c = chooser();
            System.out.println("CLASS PATTERNS=" + rows(c));
            choose(c, "GoF/Singleton", "Singleton");
            System.out.println("SINGLETON PAGE " + i + "=" + page(c));
            click(c, "OK");
            System.out.println("SINGLETON " + i + " selected=" + selected(d));
            PackageDiagramTest.saveAll();
            if (!cpp)
                System.out.println("CONFIG " + i + "=" + read(tpr, "Config.java"));
        }
        if (cpp) {
            property(d, "Shop");
            // Class by Pattern... on the empty place's popup: Adapter with Legacy as its Adaptee
            popup(d, null, "Class by Pattern...");
            JDialog c = chooser();
            System.out.println("CPP CLASS PATTERNS=" + rows(c));
            choose(c, "GoF/Adapter", "Adaptee");
            System.out.println("ADAPTER PAGE=" + page(c));
            set(c, "Adaptee", "Legacy");
            System.out.println("ADAPTER LEGACY=" + page(c));
            click(c, "OK");
            System.out.println("ADAPTER selected=" + selected(d));
            // a Default Association dragged from Order to Item with LinkByPattern, then Default Dependency on its popup
            association(d, "Order", "Item");
            PackageDiagramTest.saveAll();
            System.out.println("ORDER=" + read(tpr, "Order.h"));
            linkPopup(d, "Order", "Item", "Choose Pattern...");
            c = chooser();
            System.out.println("LINK PATTERNS 2=" + rows(c));
            choose(c, "Default Dependency", "Link destination");
            System.out.println("DEPENDENCY PAGE=" + page(c));
            click(c, "OK");
            PackageDiagramTest.saveAll();
            return;
        }
        // Adapter on Legacy: Target cleared (OK greyed with its message), then Store
        popup(d, "Legacy", "Choose Pattern...");
        JDialog c = chooser();
        choose(c, "GoF/Adapter", "Target");
        System.out.println("ADAPTER PAGE=" + page(c));
        set(c, "Target", "");
        System.out.println("ADAPTER NO TARGET=" + page(c));
        // Store chosen with the Target row's "...", in the element chooser's tree of the project
        dots(c, "Target", "<default>/shop/Store");
        System.out.println("ADAPTER STORE=" + page(c));
        click(c, "OK");
        System.out.println("ADAPTER selected=" + selected(d));
        // Singleton on Item cancelled
        popup(d, "Item", "Choose Pattern...");
        c = chooser();
        choose(c, "GoF/Singleton", "Singleton");
        click(c, "Cancel");
        System.out.println("CANCEL selected=" + selected(d));
        // Singleton on Clock and Cache: Clock clicked, Cache Ctrl-clicked, Cache right-clicked
        final Rectangle k = SourceParserModelTest.node(d, "Clock").getItem().bounds(), h = SourceParserModelTest.node(d, "Cache").getItem().bounds();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(d), MouseEvent.MOUSE_PRESSED, k.x + k.width / 2, k.y + 8);
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(d), MouseEvent.MOUSE_RELEASED, k.x + k.width / 2, k.y + 8);
                java.awt.Component view = PackageDiagramTest.gdiDiagram(d).getView().getComponent();
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, h.x + h.width / 2, h.y + 8, 1, false, MouseEvent.BUTTON1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, h.x + h.width / 2, h.y + 8, 1, false, MouseEvent.BUTTON1));
            }
        });
        IdeRun.idle();
        System.out.println("BOTH selected=" + selected(d));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DeleteClassTest.rightClick(PackageDiagramTest.gdiDiagram(d).getView().getComponent(), h.x + h.width / 2, h.y + 8);
            }
        });
        System.out.println("POPUP BOTH=" + DeleteClassTest.popupItems("Choose Pattern..."));
        c = chooser();
        choose(c, "GoF/Singleton", "Singleton");
        System.out.println("TWO PAGE=" + page(c));
        // one chooser for both: one shown again for the other class is told of and cancelled
        final JDialog first = c;
        final boolean[] done = new boolean[1];
        Thread again = new Thread() {
            public void run() {
                while (!done[0]) {
                    Window[] all = Window.getWindows();
                    for (int w = 0; w < all.length; w++)
                        if (all[w] != first && all[w] instanceof JDialog && "Choose Pattern".equals(((JDialog) all[w]).getTitle()) && IdeRun.settled(all[w])) {
                            System.out.println("TWO CHOOSER AGAIN");
                            IdeRun.button((JDialog) all[w], "Cancel").doClick();
                        }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        again.setDaemon(true);
        again.start();
        click(c, "OK");
        done[0] = true;
        again.join();
        System.out.println("TWO selected=" + selected(d));
        // a member by pattern on Item: Property with its name and type
        property(d, "Item");
        // a link by pattern dragged from Shop to Item with the toolbar's button
        association(d, "Shop", "Item");
        // Choose Pattern on that link, clicked on its line: Vector Association in its place
        linkPopup(d, "Shop", "Item", "Choose Pattern...");
        c = chooser();
        choose(c, "Vector Association", "Name");
        System.out.println("VECTOR PAGE=" + page(c));
        click(c, "OK");
        // a class by pattern: the background's popup holds Class by Pattern... (listed, then closed);
        // the toolbar's ClassByPattern button clicked on that empty place makes Proxy, with Shop as its Subject
        popup(d, null, null);
        press(d, "ClassByPattern", 700, 600);
        c = chooser();
        choose(c, "GoF/Proxy", "Subject");
        System.out.println("PROXY PAGE=" + page(c));
        dots(c, "Subject", "<default>/shop/Shop");
        click(c, "OK");
        System.out.println("PROXY selected=" + selected(d));
        // the other class made, RealSubject, placed by the layout apart from the other classes
        for (int i = 0; i < 600 && SourceParserModelTest.node(d, "RealSubject") == null; i++)
            Thread.sleep(100);
        IdeRun.idle();
        Rectangle real = SourceParserModelTest.node(d, "RealSubject").getItem().bounds(), proxy = SourceParserModelTest.node(d, "Proxy").getItem().bounds();
        System.out.println("REAL SUBJECT at " + real.getLocation() + " near Proxy at " + proxy.getLocation() + ": "
            + (Math.abs(real.x - proxy.x) < 300 && Math.abs(real.y - proxy.y) < 300) + ", overlaps:" + overlaps(d));
        PackageDiagramTest.saveAll();
    }

    /** New > Member by Pattern on the class: Property, named price, of type double. */
    static void property(IdeDiagram d, String name) throws Exception {
        popup(d, name, "New/Member by Pattern...");
        JDialog c = chooser();
        System.out.println("MEMBER PATTERNS=" + rows(c));
        choose(c, "Property", "Name");
        System.out.println("PROPERTY PAGE=" + page(c));
        set(c, "Name", "price");
        set(c, "Type", "double");
        click(c, "OK");
        System.out.println("PROPERTY selected=" + selected(d));
    }

    /** A Default Association dragged with the toolbar's LinkByPattern from one class to another. */
    static void association(IdeDiagram d, String from, String to) throws Exception {
        drag(d, "LinkByPattern", from, to);
        JDialog c = chooser();
        System.out.println("LINK PATTERNS=" + rows(c));
        choose(c, "Default Association", "Name");
        System.out.println("LINK PAGE=" + page(c));
        click(c, "OK");
        System.out.println("LINK selected=" + selected(d));
    }

    static String read(String tpr, String name) throws Exception {
        return new String(Files.readAllBytes(new File(new File(tpr).getParentFile(), "src/shop/" + name).toPath()));
    }

    /**
     * As the person at the screen draws: the toolbar's button pressed, then the mouse pressed on
     * the first class, dragged to the second and released there.
     */
    static void drag(final IdeDiagram d, final String button, String from, String to) throws Exception {
        final Rectangle a = SourceParserModelTest.node(d, from).getItem().bounds(), b = SourceParserModelTest.node(d, to).getItem().bounds();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                IdeRun.button((Container) PackageDiagramTest.toolBar(d), button).doClick();
                com.cyrenia.together.impl.gdi.gde.Diagram drawing = PackageDiagramTest.gdiDiagram(d);
                PackageDiagramTest.mouse(drawing, MouseEvent.MOUSE_PRESSED, a.x + a.width / 2, a.y + a.height / 2);
                PackageDiagramTest.mouse(drawing, MouseEvent.MOUSE_DRAGGED, b.x + b.width / 2, b.y + b.height / 2);
                PackageDiagramTest.mouse(drawing, MouseEvent.MOUSE_RELEASED, b.x + b.width / 2, b.y + b.height / 2);
            }
        });
    }

    /** As the person at the screen draws a class: the toolbar's button pressed, then the diagram clicked at x, y. */
    static void press(final IdeDiagram d, final String button, final int x, final int y) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                IdeRun.button((Container) PackageDiagramTest.toolBar(d), button).doClick();
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(d), MouseEvent.MOUSE_PRESSED, x, y);
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(d), MouseEvent.MOUSE_RELEASED, x, y);
            }
        });
    }

    /** The names of each two nodes of the diagram whose bounds overlap. */
    static String overlaps(final IdeDiagram d) throws Exception {
        final String[] s = {""};
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (DiagramNode a = (DiagramNode) PackageDiagramTest.gdiDiagram(d).getFirstChild(); a != null; a = (DiagramNode) a.getNextSibling())
                    for (DiagramNode b = (DiagramNode) a.getNextSibling(); b != null; b = (DiagramNode) b.getNextSibling())
                        if (a.getItem().bounds().intersects(b.getItem().bounds()))
                            s[0] += " " + PackageDiagramTest.label(a) + "/" + PackageDiagramTest.label(b);
            }
        });
        return s[0];
    }

    /** The class of the diagram (null: its empty place) clicked and right-clicked, and the item clicked in the popup menu it shows. */
    static void popup(final IdeDiagram d, final String name, String item) throws Exception {
        final Rectangle r = name == null ? new Rectangle(700, 600, 0, 0) : SourceParserModelTest.node(d, name).getItem().bounds();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(d), MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + 8);
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(d), MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + 8);
            }
        });
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DeleteClassTest.rightClick(PackageDiagramTest.gdiDiagram(d).getView().getComponent(), r.x + r.width / 2, r.y + 8);
            }
        });
        System.out.println("POPUP " + name + "=" + DeleteClassTest.popupItems(item));
    }

    /** The link from one class to the other clicked and right-clicked on the middle of its line (of its middle segment when it bends), and the item clicked in its popup menu. */
    static void linkPopup(final IdeDiagram d, final String from, final String to, String item) throws Exception {
        final java.awt.Point[] at = new java.awt.Point[1];
        final String[] type = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Enumeration e = PackageDiagramTest.gdiDiagram(d).twlLinks(); e.hasMoreElements();) {
                    com.cyrenia.together.impl.gdi.gde.DiagramLink l = (com.cyrenia.together.impl.gdi.gde.DiagramLink) e.nextElement();
                    com.cyrenia.openapi.rwi.RwiLink link = (com.cyrenia.openapi.rwi.RwiLink) l.getObject();
                    if (from.equals(link.getSource().getProperty("$name")) && to.equals(link.getDestination().getProperty("$name"))) {
                        com.cyrenia.together.impl.gdi.gde.GraphLink line = (com.cyrenia.together.impl.gdi.gde.GraphLink) l.getItem();
                        java.awt.Point[] p = line.getPointsArray();
                        at[0] = new java.awt.Point((p[(p.length - 1) / 2].x + p[(p.length + 1) / 2].x) / 2, (p[(p.length - 1) / 2].y + p[(p.length + 1) / 2].y) / 2);
                        type[0] = link.getProperty("$shapeType");
                    }
                }
                // where the view shows that point (scrolled to a class made far down, it is moved)
                if (PackageDiagramTest.gdiDiagram(d).getView().getTransformer() != null)
                    PackageDiagramTest.gdiDiagram(d).getView().getTransformer().apply(at[0]);
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(d), MouseEvent.MOUSE_PRESSED, at[0].x, at[0].y);
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(d), MouseEvent.MOUSE_RELEASED, at[0].x, at[0].y);
            }
        });
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DeleteClassTest.rightClick(PackageDiagramTest.gdiDiagram(d).getView().getComponent(), at[0].x, at[0].y);
            }
        });
        System.out.println("LINK POPUP " + type[0] + " selected=" + selected(d) + " items=" + DeleteClassTest.popupItems(item));
    }

    /** The pattern chooser once it shows (its command waits on the command thread while it shows). */
    static JDialog chooser() throws Exception {
        for (int i = 0; i < 600; i++) {
            Window[] all = Window.getWindows();
            for (int w = 0; w < all.length; w++)
                if (all[w] instanceof JDialog && "Choose Pattern".equals(((JDialog) all[w]).getTitle()) && IdeRun.settled(all[w]))
                    return (JDialog) all[w];
            Thread.sleep(100);
        }
        throw new AssertionError("no pattern chooser");
    }

    /** The chooser's rows, folders with their rows in brackets. */
    static String rows(final JDialog c) throws Exception {
        final String[] s = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTree tree = (JTree) ExplorerTest.find(c, JTree.class);
                s[0] = rows((TreeNode) tree.getModel().getRoot());
            }
        });
        return s[0];
    }

    static String rows(TreeNode node) {
        String s = "";
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode child = node.getChildAt(i);
            s += (i == 0 ? "" : ",") + child + (child instanceof PatternNode ? "" : "[" + rows(child) + "]");
        }
        return s;
    }

    /** The row of the pattern (its folders, "/") clicked as the mouse does; waits until its page shows the row named. */
    static void choose(final JDialog c, final String path, final String pageRow) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                clickRow((JTree) ExplorerTest.find(c, JTree.class), path);
            }
        });
        for (int i = 0; i < 300 && page(c).indexOf(pageRow + "=") < 0; i++)
            Thread.sleep(100);
    }

    /**
     * On the event thread: the tree's rows above the path (its names below the root, joined by '/') opened, and its
     * row clicked as the mouse does if it shows; the rows passed till then, or null when it does not show.
     */
    static String clickRow(JTree tree, String path) {
        String rows = "";
        for (int r = 0; r < tree.getRowCount(); r++) {
            Object[] nodes = tree.getPathForRow(r).getPath();
            String p = "";
            for (int k = 1; k < nodes.length; k++)
                p += (k == 1 ? "" : "/") + nodes[k];
            rows += " " + p;
            if (p.equals(path)) {
                Rectangle b = tree.getRowBounds(r);
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, b.x + 5, b.y + b.height / 2, 1, false, MouseEvent.BUTTON1));
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, b.x + 5, b.y + b.height / 2, 1, false, MouseEvent.BUTTON1));
                return rows;
            } else if (path.startsWith(p + "/")) {
                tree.expandRow(r);
            }
        }
        return null;
    }

    /** The rows of the chosen pattern's page (name=value), then whether OK is enabled and the message shown. */
    static String page(final JDialog c) throws Exception {
        final String[] s = {""};
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTable table = (JTable) ExplorerTest.find(c, JTable.class);
                for (int r = 0; table != null && r < table.getRowCount(); r++)
                    s[0] += table.getValueAt(r, 0) + "=" + table.getValueAt(r, 1) + "; ";
                s[0] += "OK " + (IdeRun.button(c, "OK").isEnabled() ? "enabled" : "greyed") + " " + message(c.getContentPane());
            }
        });
        return s[0];
    }

    /** The text of the label of c that is not blank. */
    static String message(Container c) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            if (c.getComponent(i) instanceof JLabel && ((JLabel) c.getComponent(i)).getText().trim().length() > 0)
                return "'" + ((JLabel) c.getComponent(i)).getText() + "'";
            if (c.getComponent(i) instanceof Container && message((Container) c.getComponent(i)).length() > 0)
                return message((Container) c.getComponent(i));
        }
        return "";
    }

    /** The value typed into the page's row as the user types it there. */
    static void set(final JDialog c, final String row, final String value) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTable table = (JTable) ExplorerTest.find(c, JTable.class);
                for (int r = 0; r < table.getRowCount(); r++)
                    if (row.equals(table.getValueAt(r, 0)))
                        table.setValueAt(value, r, 1);
            }
        });
    }

    /**
     * The row's cell double-clicked and its "..." pressed (a later event: the element chooser it opens is modal); in the
     * chooser, once it shows the path, its rows and OK printed, the path's row clicked and the chooser's own OK pressed;
     * waits until the page changes.
     */
    static void dots(final JDialog c, final String row, final String path) throws Exception {
        String before = page(c);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                final JTable table = (JTable) ExplorerTest.find(c, JTable.class);
                for (int r = 0; r < table.getRowCount(); r++)
                    if (row.equals(table.getValueAt(r, 0))) {
                        Rectangle b = table.getCellRect(r, 1, true);
                        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, b.x + 5, b.y + b.height / 2, 2, false, MouseEvent.BUTTON1));
                        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, b.x + 5, b.y + b.height / 2, 2, false, MouseEvent.BUTTON1));
                    }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        IdeRun.button((Container) table.getEditorComponent(), "...").doClick();
                    }
                });
            }
        });
        JDialog s = HyperlinkPageTest.dialog("Select element");
        // OK follows the tree's selection once the command thread has updated it
        IdeRun.idle();
        final JTree tree = (JTree) ExplorerTest.find(s, JTree.class);
        final AbstractButton ok = IdeRun.button(s, "OK");
        final String[] rows = new String[2];
        for (int i = 0; i < 300 && rows[1] == null; i++, Thread.sleep(100))
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    rows[0] = ok.isEnabled() ? "enabled" : "greyed";
                    rows[1] = clickRow(tree, path);
                }
            });
        System.out.println("SELECT " + row + ":" + rows[1] + " OK " + rows[0]);
        for (int i = 0; i < 300 && !ok.isEnabled(); i++)
            Thread.sleep(100);
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ok.doClick();
            }
        });
        for (int i = 0; i < 300 && page(c).equals(before); i++)
            Thread.sleep(100);
    }

    /** The chooser's button clicked; waits until the IDE has done what it ran. */
    static void click(final JDialog c, final String button) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                IdeRun.button(c, button).doClick();
            }
        });
        IdeRun.idle();
    }

    /** The names of the elements selected on the diagram. */
    static String selected(IdeDiagram d) {
        String s = "";
        for (Enumeration e = ((ModelTreeDiagram) d).getModelTree().getSelectionVariable().elements(); e.hasMoreElements();)
            s += " " + ((ModelTreeElement) e.nextElement()).getRwiElement().getProperty("$name");
        return s;
    }
}
