package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphLink;
import com.cyrenia.together.impl.gdi.gde.IconTriangle;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The diagram view's commands by the mouse, through the real IDE, on a Java and a C++ class
 * diagram made behind both class diagram checks: the main window's Diagram menu, greyed while no
 * diagram is active, is enabled with a diagram and holds Zoom In, Zoom Out, Fit in Window, Layout
 * All, Layout Selected, Route Links and Default Size; the diagram's popup menu holds the first four
 * on its background and the last three on a class (the explorer's row of the diagram none of them),
 * also on the first right-click, given while the IDE still opens the diagram.
 * Each, clicked in either menu, does its job: the zoom factor doubles and halves (as Ctrl+plus and
 * Ctrl+minus on the diagram do), Fit in Window draws the small diagram larger, classes dragged
 * onto each other are laid apart (Layout All then undone by Edit's first undo item, Undo Layout
 * All, and done again), a class drawn larger gets its default size back, kept when the diagram
 * is opened again, with its links on its border, and its links routed again end on the classes.
 * A state diagram and a use case diagram, refused without their licence, are drawn by their
 * toolbars behind both checks: a transition shows one label through its label's rename in place
 * and its target state's rename; each link's label lies on its line and each arrow head's tip on
 * its target's border, links drawn down and up (and so on a class diagram); an actor's and a use
 * case's box holds its whole name. So, with long names, do the boxes of states, activities, action
 * states, decisions, signals, sequence heads and actors, collaboration objects, interfaces and
 * subsystems on their diagrams drawn by their toolbars; a node clicked inside a state, a swimlane,
 * a system boundary, a subsystem or a deployment node is drawn inside it below its name, and the
 * links from such a node are drawn, also in a second run. A
 * transition has its arrow head at its target and shows an event with a guard and an action as
 * typed in its editor, which opens on that text again, also in a second run. An internal
 * transition and a deferred event made by the state diagram's toolbar on a state are drawn inside
 * it below its name as typed in the editor that opens on each. An activity and a
 * state diagram included in a class diagram by New Diagram show their names on it.
 */
public class DiagramViewMenuTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void viewCommandsRunFromTheDiagramMenuAndThePopup() throws Exception {
        File dir = folder.getRoot();
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Item.java", "package shop;\n\npublic class Item {\n    private int count;\n}\n",
            "shop/Order.java", "package shop;\n\npublic class Order extends Item {\n    public void add(int n) {\n    }\n}\n",
            "geo/Shape.h", "class Shape {\npublic:\n    void draw();\n    int area;\n};\n",
            "geo/Shape.cpp", "#include \"Shape.h\"\n\nvoid Shape::draw()\n{\n}\n",
            "geo/Circle.h", "#include \"Shape.h\"\n\nclass Circle : public Shape {\npublic:\n    void grow();\n};\n"});
        String text = new String(java.nio.file.Files.readAllBytes(tpr.toPath()));
        java.nio.file.Files.write(tpr.toPath(), text.replace("Project.Language = java", "Project.Language = cpp")
            .replace("java_sources", "java_sources;cpp_sources;cpp_headers").getBytes());
        String out = IdeRun.run(IdeRun.copyHome(dir), DiagramViewMenuTest.class.getName(), new String[] {tpr.getPath()});
        // the project opened again in a second run
        String again = IdeRun.run(new File(dir, "home"), DiagramViewMenuTest.class.getName(), new String[] {tpr.getPath(), "again"});
        // greyed till a diagram is active
        assertTrue(out, out.contains("DIAGRAM MENU before=disabled\n"));
        String[] packages = {"shop", "geo"};
        String[] classItems = {"New[Attribute,Operation,Member by Pattern...],Edit,Edit in New Window,",
            "New[Attribute,Operation,Member by Pattern...],Edit,Edit in New Window,Edit Definition,Edit Definition in New Window,"};
        for (int i = 0; i < packages.length; i++) {
            String p = packages[i];
            // the class diagram refused without its licence, made behind both checks
            assertTrue(out, out.contains("may create " + p + ": false\n"));
            // the Diagram menu (Layout Selected greyed, Route Links and Default Size hidden with
            // nothing selected), the background's popup menu and a class's
            assertTrue(out, out.contains("DIAGRAM MENU " + p + "=Zoom In,Zoom Out,Fit in Window,Layout All,Layout Selected (greyed),Import Elements...\n"));
            assertTrue(out, out.contains("DIAGRAM MENU " + p + " selected=Zoom In,Zoom Out,Fit in Window,Layout All,Layout Selected,Route Links,Default Size\n"));
            assertTrue(out, out.contains("POPUP " + p + " background=Zoom In,Zoom Out,Fit in Window,Layout All,Layout Selected,Class by Pattern...,Import Elements...,Add to Active Diagram,New[Package],Tools[Show HTML Documentation]\n"));
            assertTrue(out, out.contains("POPUP " + p + " class=" + classItems[i] + "Layout Selected,Route Links,Default Size,Choose Pattern...,Add to Active Diagram,Tools[Show HTML Documentation]\n"));
            assertTrue(out, out.contains("POPUP " + p + " first class=" + classItems[i] + "Layout Selected,Route Links,Default Size,Choose Pattern...,Add to Active Diagram,Tools[Show HTML Documentation]\n"));
            // what each does
            assertTrue(out, out.contains("LAYOUT " + p + " menu all=overlapped, apart\n"));
            // Edit's first undo item after it is Undo Layout All, and one click draws the classes
            // where they stood before it
            assertTrue(out, out.contains("UNDO " + p + " item=Undo Layout All\nUNDO " + p + " back=true\n"));
            assertTrue(out, out.contains("LAYOUT " + p + " kept=true\n"));
            assertTrue(out, out.contains("LAYOUT " + p + " popup all=overlapped, apart\n"));
            assertTrue(out, out.contains("LAYOUT " + p + " menu selected=overlapped, apart\n"));
            assertTrue(out, out.contains("NAME " + p + " selected=true\n"));
            assertTrue(out, out.contains("LAYOUT " + p + " popup selected=overlapped, apart\n"));
            assertTrue(out, out.contains("SIZE " + p + " drawn=java.awt.Dimension[width=140,height=99] from java.awt.Dimension[width=80,height=59]\n"));
            // the class's links end on its border again
            assertTrue(out, out.contains("SIZE " + p + " menu=java.awt.Dimension[width=80,height=59] routed=true\n"));
            assertTrue(out, out.contains("SIZE " + p + " popup=java.awt.Dimension[width=80,height=59] routed=true\n"));
            // kept when the diagram is opened again
            assertTrue(out, out.contains("SIZE " + p + " reopened=java.awt.Dimension[width=80,height=59] routed=true\n"));
            assertTrue(out, out.contains("ROUTE " + p + " menu=true\n") && out.contains("ROUTE " + p + " popup=true\n"));
            assertTrue(out, out.contains("ZOOM " + p + " key in=2.0\nZOOM " + p + " key out=1.0\n"));
            assertTrue(out, out.contains("ZOOM " + p + " menu in=2.0\nZOOM " + p + " menu out=1.0\n"));
            assertTrue(out, out.contains("ZOOM " + p + " popup in=2.0\nZOOM " + p + " popup out=1.0\n"));
            assertTrue(out, out.contains("ZOOM " + p + " fit=true true\n"));
            // a class dragged to another place is stored there and stands there when opened again
            // (a trace the IDE prints meanwhile may stand between the two lines)
            assertTrue(out, java.util.regex.Pattern.compile("MOVE " + p + "=30,\\d+ stored=true\n").matcher(out).find()
                && out.contains("MOVE " + p + " reopened=true\n"));
            // a class drawn at a click stands there; both stand there in the second run
            java.util.regex.Matcher places = java.util.regex.Pattern.compile("DRAWN " + p + "=true\n(PLACES .*\n)").matcher(out);
            assertTrue(out + again, places.find() && again.contains(places.group(1)));
        }
        // the diagram's row in the explorer shows none of them (Import Elements... it shows)
        assertTrue(out, out.contains("EXPLORER POPUP shop=Class by Pattern...,Import Elements...,Add to Active Diagram,New[Package],Tools[Show HTML Documentation]\n"));
        // Import Elements... (hidden with a class selected, above): two classes of another
        // package added and OK drawn, kept in the file and through a reopening, one removed and OK
        // gone (its class kept), Cancel changing nothing
        assertTrue(out, out.contains("IMPORT POPUP=Zoom In,Zoom Out,Fit in Window,Layout All,Layout Selected,Class by Pattern...,Import Elements...,"));
        assertTrue(out, out.contains("IMPORT OK  -> Shape,Circle closed=true drawn=true,true\nIMPORT stored=true,true\nIMPORT reopened=true,true\n"));
        assertTrue(out, out.contains("IMPORT OK Shape,Circle -> Shape closed=true drawn=true,false\n"));
        assertTrue(out, out.contains("IMPORT Cancel Shape ->  closed=true drawn=true,false\nIMPORT Circle kept=true\n"));
        // a state diagram and a use case diagram refused without their licence, drawn behind both checks
        assertTrue(out, out.contains("may create StateDiagram: false\n") && out.contains("may create UseCaseDiagram: false\n"));
        // the state diagram's own nodes saved as its own, not imported
        assertTrue(out, out.contains("STATE saved=true imported=false\n"));
        // a transition shows one label, through its label's rename in place and its target's rename
        assertTrue(out, out.contains("STATE drawn=StartState1->Open: link, Open->Closed: link, Closed->EndState1: link\n"));
        assertTrue(out, out.contains("STATE renamed=StartState1->Open: link, Open->Closed: close, Closed->EndState1: link\n"));
        assertTrue(out, out.contains("STATE state renamed=StartState1->Open: link, Open->Shut: close, Shut->EndState1: link\n"));
        // each link's label on its line and each arrow head's tip on its target's border, whichever way the link runs
        assertTrue(out, out.contains("STATE placed=TransitionLink link on it head at target, TransitionLink close on it head at target, TransitionLink link on it head at target\n"));
        // an event with a guard and an action typed in place shown as typed, edited again, and
        // still after Save All and a reopening
        assertTrue(out, out.contains("STATE guarded=StartState1->Open: link, Open->Shut: pack [paid] / notify, Shut->EndState1: link\n"));
        assertTrue(out, out.contains("guarded transition editing in place: pack [paid] / notify\n"));
        assertTrue(again, again.matches("(?s).*\nREOPENED StateDiagram=[^\n]*Open->Shut: pack \\[paid\\] / notify[,\n].*"));
        assertTrue(out, out.contains("USE CASE placed=CommunicatesLink, IncludesLink <<include>> on it head at target, ExtendsLink <<extend>> on it head at target\n"));
        assertTrue(out, out.contains("CLASS placed=GeneralizationLink head at target, DependencyLink head at target\n"));
        // an activity and a state diagram included in a class diagram show their names
        assertTrue(out, out.matches("(?s).*\nCLASS included=[^\n]* ActivityDiagram 'Order Handling'[^\n]*\n.*"));
        assertTrue(out, out.matches("(?s).*\nCLASS included=[^\n]* StateDiagram 'Order States'[^\n]*\n.*"));
        // an actor's and a use case's box holds its whole name
        assertTrue(out, out.contains("USE CASE boxes=Customer whole, Place Order whole, Check Stock Levels whole, Pay whole\n"));
        // so do a state's, an activity's, an action state's, a decision's, a signal's, a sequence
        // head's and an actor's, a collaboration object's, an interface's and a subsystem's (issues
        // 139, 143); a node clicked inside another is drawn inside it below its name
        assertTrue(out, out.contains("STATE boxes=StartState1 whole, Open whole, Shut whole, EndState1 whole, Check Stock Levels Again whole\n"));
        assertTrue(out, out.contains("STATE inner=Class1 inside below the name, tick 'tick(n) [n>0] / count' inside below the name, hold 'hold(x)[busy]' inside below the name\n"));
        assertTrue(out, out.contains("BOXES ActivityDiagram=Check Stock Levels Again whole, Send The Reminder Letter whole, Is The Order Complete Yet whole, Payment Received whole, Sales whole\n"));
        assertTrue(out, out.contains("BOXES UseCaseDiagram=Shop whole\n"));
        assertTrue(out, out.contains("BOXES SequenceDiagram=customer at the till whole, shopping cart object whole\n"));
        assertTrue(out, out.contains("BOXES CollaborationDiagram=shopping cart object whole\n"));
        assertTrue(out, out.contains("BOXES ComponentDiagram=IStore whole, Billing whole\n"));
        assertTrue(out, out.contains("BOXES DeploymentDiagram=IAdmin whole, Server whole\n"));
        // and the links from a node inside another are drawn, also in the second run
        assertTrue(out, out.contains("INNER ActivityDiagram=Take Order inside below the name, Pack Goods inside below the name links Take Order->Pack Goods: link\n"));
        assertTrue(out, out.contains("INNER UseCaseDiagram=Browse inside below the name, Search inside below the name links Browse->Search: <<include>>\n"));
        assertTrue(out, out.contains("INNER ComponentDiagram=Invoicer inside below the name links \n"));
        assertTrue(out, out.contains("INNER DeploymentDiagram=db inside below the name links db->IAdmin:\n"));
        assertTrue(again, again.contains("REOPENED ActivityDiagram=Take Order->Pack Goods: link\n"));
        assertTrue(again, again.contains("REOPENED UseCaseDiagram=Browse->Search: <<include>>\n"));
        assertTrue(again, again.contains("REOPENED DeploymentDiagram=db->IAdmin:\n"));
        assertFalse(out, out.contains("Exception"));
        assertFalse(again, again.contains("Exception"));
    }

    /**
     * View > Back, after a second class diagram was opened, shows the first; View > Forward, still
     * enabled then, shows the second again (the history recorded the first anew and lost it).
     */
    @Test
    public void backAndForwardBetweenDiagrams() throws Exception {
        File dir = folder.getRoot();
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Item.java", "package shop;\n\npublic class Item {\n}\n",
            "geo/Shape.java", "package geo;\n\npublic class Shape {\n}\n"});
        String out = IdeRun.run(IdeRun.copyHome(dir), DiagramViewMenuTest.class.getName(), new String[] {tpr.getPath(), "navigate"});
        assertTrue(out, out.contains("BACK enabled=true active=shop\nFORWARD enabled=true active=geo\n"));
    }

    /**
     * By the mouse on farm's class diagram, made behind both checks as field's and
     * stock's are: Add to Active Diagram on field's row in the explorer draws field's node and is
     * greyed then on field, on farm (the diagram's own package) and on shed, whose class diagram
     * the licence refuses (it threw); Import Elements, where shed cannot be
     * added, with stock, Plough and Rake chosen draws all three. New > Package on the background
     * makes package1, its own class diagram refused without the licence (no node); behind the
     * check, that diagram made and shown, its node edits its name in place: a name with a dot is
     * refused, yard names the package and its folder. Saved, the project opened again
     * in a new run and farm's diagram opened first, before field's and stock's, it draws field,
     * stock and yard (field and stock were missing: their diagrams' files were never found);
     * field's node renamed in place to meadow names the package and its folder, stock removed in
     * Import Elements' list is gone from the diagram and its saved file, meadow kept.
     */
    @Test
    public void packagesOnAClassDiagram() throws Exception {
        File dir = folder.getRoot();
        File tpr = IdeRun.writeProject(dir, new String[] {
            "farm/Barn.java", "package farm;\n\npublic class Barn {\n}\n",
            "field/Plough.java", "package field;\n\npublic class Plough {\n}\n",
            "field/Rake.java", "package field;\n\npublic class Rake {\n}\n",
            "stock/Crate.java", "package stock;\n\npublic class Crate {\n}\n",
            "shed/Hoe.java", "package shed;\n\npublic class Hoe {\n}\n"});
        String out = IdeRun.run(IdeRun.copyHome(dir), DiagramViewMenuTest.class.getName(), new String[] {tpr.getPath(), "packages"});
        assertTrue(out, out.contains("may create farm: false\n"));
        assertTrue(out, out.contains("ADDED field=true\nGREYED field=true farm=true shed=true\n"));
        assertTrue(out, out.contains("IMPORT shed addable=false\nIMPORTED stock,Plough,Rake=true,true,true closed=true\n"));
        assertTrue(out, out.contains("NEW PACKAGE=package1 drawn=false\n"));
        assertTrue(out, out.contains("BEHIND THE CHECK reference=true\nBEHIND THE CHECK package1 drawn=true\n"));
        assertTrue(out, out.contains("package editing in place: package1\nNAMED a.b=package1\n"));
        assertTrue(out, out.contains("\nNAMED yard=yard folder true\n"));
        assertFalse(out, out.contains("Exception"));
        // opened again in a new run, farm's diagram first
        String again = IdeRun.run(new File(dir, "home"), DiagramViewMenuTest.class.getName(), new String[] {tpr.getPath(), "packagesAgain"});
        assertTrue(again, again.contains("AGAIN drawn Barn=true yard=true Plough=true field=true stock=true\n"));
        assertTrue(again, again.contains("package editing in place: field\n"));
        assertTrue(again, again.contains("AGAIN listed meadow,stock,Plough,Rake,yard meadow=true field=false stock=false\n"));
        assertTrue(again, again.contains("AGAIN saved meadow folder=true meadow=true stock=false\n"));
        assertFalse(again, again.contains("Exception"));
    }

    // ---- the IDE side, run in its own JVM by the test above ----

    /** In the IDE's JVM: args[0] is the project; ends the IDE whatever it meets. */
    public static void main(String[] args) throws Exception {
        try {
            if (args.length > 1 && args[1].equals("packages"))
                packages(args[0]);
            else if (args.length > 1 && args[1].equals("packagesAgain"))
                packagesAgain(args[0]);
            else if (args.length > 1 && args[1].equals("navigate"))
                navigate(args[0]);
            else if (args.length > 1)
                again(args[0]);
            else
                run(args[0]);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    static void run(String tpr) throws Exception {
        IdeRun.startAndOpen(tpr);
        PackageDiagramTest.closeDialogs();
        IdeRun.idle();
        System.out.println("DIAGRAM MENU before=" + diagramMenu(null));
        view(tpr, "shop", "Item", "Order");
        view(tpr, "geo", "Shape", "Circle");
        // the diagram's row in the explorer's Model tab, whose tree has no zoom and no layout
        JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
        JTree model = ExplorerTest.tab(tabs, "Model");
        ExplorerTest.expandAll(model);
        System.out.println("EXPLORER POPUP shop=" + OpenInEditorTest.popup(tabs, "Model", model, "shop", null));
        stateDiagram();
        // saved, the state diagram's file flags none of its own nodes imported
        String states = "";
        File[] files = new File(new File(tpr).getParentFile(), "src/shop").listFiles();
        for (int i = 0; i < files.length; i++)
            if (files[i].getName().endsWith(".dfState"))
                states += PackageDiagramTest.read(files[i]);
        System.out.println("STATE saved=" + states.contains("@__ref") + " imported=" + states.contains("@imported"));
        useCaseDiagram();
        otherDiagrams();
        classLinks();
        importElements(tpr);
    }

    /** Packages put on farm's class diagram, and one made there (see packagesOnAClassDiagram). */
    static void packages(String tpr) throws Exception {
        IdeRun.startAndOpen(tpr);
        PackageDiagramTest.closeDialogs();
        IdeRun.idle();
        PackageDiagramTest.openClassDiagram("field", "may create field: ");
        PackageDiagramTest.openClassDiagram("stock", "may create stock: ");
        final IdeDiagram d = PackageDiagramTest.openClassDiagram("farm", "may create farm: ");
        for (int i = 0; i < 600 && SourceParserModelTest.node(d, "Barn") == null; i++)
            Thread.sleep(100);
        IdeRun.idle();
        JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
        JTree model = ExplorerTest.tab(tabs, "Model");
        ExplorerTest.expandAll(model);
        OpenInEditorTest.popup(tabs, "Model", model, "field", "Add to Active Diagram");
        for (int i = 0; i < 600 && SourceParserModelTest.node(d, "field") == null; i++)
            Thread.sleep(100);
        System.out.println("ADDED field=" + (SourceParserModelTest.node(d, "field") != null));
        System.out.println("GREYED field=" + !addEnabled(tabs, model, "field") + " farm=" + !addEnabled(tabs, model, "farm")
            + " shed=" + !addEnabled(tabs, model, "shed"));
        // Import Elements... on the background: the package stock and field's two classes added, OK
        stopClosingDialogs();
        PackageDiagramTest.click(d, null);
        popup(d, null, "Import Elements...");
        final javax.swing.JDialog chooser = HyperlinkPageTest.dialog("Import Elements");
        JTree tree = (JTree) ExplorerTest.find(chooser, JTree.class);
        ExplorerTest.expandAll(tree);
        System.out.println("IMPORT shed addable=" + add(chooser, tree, "shed", false));
        String[] chosen = {"stock", "Plough", "Rake"};
        for (int i = 0; i < chosen.length; i++)
            add(chooser, tree, chosen[i], true);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                IdeRun.button(chooser, "OK").doClick();
            }
        });
        for (int i = 0; i < 600 && SourceParserModelTest.node(d, "Rake") == null; i++)
            Thread.sleep(100);
        System.out.println("IMPORTED stock,Plough,Rake=" + (SourceParserModelTest.node(d, "stock") != null) + ","
            + (SourceParserModelTest.node(d, "Plough") != null) + "," + (SourceParserModelTest.node(d, "Rake") != null) + " closed=" + !chooser.isShowing());
        // New > Package on the background: the package made, its own class diagram refused
        PackageDiagramTest.closeDialogs();
        PackageDiagramTest.click(d, null);
        popup(d, null, "New/Package");
        final PackageWrapper[] made = new PackageWrapper[1];
        IdeRun.command(new Runnable() {
            public void run() {
                for (RwiPackageEnumeration en = PackageDiagramTest.subpackage("farm").subpackages(); en.hasMoreElements();)
                    made[0] = (PackageWrapper) en.nextRwiPackage();
            }
        });
        System.out.println("NEW PACKAGE=" + made[0].getDisplayName() + " drawn=" + (SourceParserModelTest.node(d, "package1") != null));
        // behind the check, what the command runs after canCreateDiagram: the package's class
        // diagram made (ensureDefaultDiagram), shown on the diagram and its reference given back
        // (createPackage)
        IdeRun.command(new Runnable() {
            public void run() {
                RwiDiagram own = PackageWrapper.createDiagramIn("ClassDiagram", true, made[0].getModelPackage(), true);
                d.getRwiDiagram().addReference(own);
                System.out.println("BEHIND THE CHECK reference=" + ((com.cyrenia.openapi.rwi.RwiDiagramReference) d.getRwiDiagram().findReference(own)).getDiagram().equals(own));
            }
        });
        for (int i = 0; i < 600 && SourceParserModelTest.node(d, "package1") == null; i++)
            Thread.sleep(100);
        System.out.println("BEHIND THE CHECK package1 drawn=" + (SourceParserModelTest.node(d, "package1") != null));
        // its name clicked twice, a bad name typed in its editor, then yard
        String[] names = {"a.b", "yard"};
        for (int i = 0; i < names.length; i++) {
            clickTwice(d, null, "package1");
            PackageDiagramTest.rename(d, "package", names[i]);
            PackageDiagramTest.saveAll();
            System.out.println("NAMED " + names[i] + "=" + made[0].getDisplayName()
                + (i == 0 ? "" : " folder " + new File(new File(tpr).getParentFile(), "src/farm/yard").isDirectory()));
        }
    }

    /**
     * A new run on what packages saved: farm's class diagram opened first, before
     * field's and stock's (whose packages it shows), draws them; field's node renamed in place to
     * meadow, stock removed by Import Elements' << Remove <<; saved.
     */
    static void packagesAgain(String tpr) throws Exception {
        IdeRun.startAndOpen(tpr);
        PackageDiagramTest.closeDialogs();
        IdeRun.idle();
        final IdeDiagram[] opened = new IdeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                opened[0] = IdeAccess.getDiagramManager().openDiagram(PackageDiagramTest.subpackage("farm").getPhysicalDiagram(), true);
                IdeAccess.getDiagramManager().setActiveDiagram(opened[0]);
            }
        });
        IdeDiagram d = opened[0];
        String[] drawn = {"Barn", "yard", "Plough", "field", "stock"};
        for (int i = 0; i < 600 && SourceParserModelTest.node(d, "Barn") == null; i++)
            Thread.sleep(100);
        IdeRun.idle();
        String said = "";
        for (int i = 0; i < drawn.length; i++)
            said += " " + drawn[i] + "=" + (SourceParserModelTest.node(d, drawn[i]) != null);
        System.out.println("AGAIN drawn" + said);
        // field's name clicked twice, meadow typed in its editor
        clickTwice(d, null, "field");
        PackageDiagramTest.rename(d, "package", "meadow");
        for (int i = 0; i < 600 && SourceParserModelTest.node(d, "meadow") == null; i++)
            Thread.sleep(100);
        // Import Elements... on the background: stock, imported, removed from its list, OK
        stopClosingDialogs();
        PackageDiagramTest.click(d, null);
        popup(d, null, "Import Elements...");
        final javax.swing.JDialog chooser = HyperlinkPageTest.dialog("Import Elements");
        final javax.swing.JList list = (javax.swing.JList) ExplorerTest.find(chooser, javax.swing.JList.class);
        final String[] listed = {""};
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int i = 0; i < list.getModel().getSize(); i++)
                    listed[0] += (i == 0 ? "" : ",") + list.getModel().getElementAt(i);
                for (int i = 0; i < list.getModel().getSize(); i++)
                    if ("stock".equals(String.valueOf(list.getModel().getElementAt(i)))) {
                        list.setSelectedIndex(i);
                        IdeRun.button(chooser, "<< Remove <<").doClick();
                    }
                IdeRun.button(chooser, "OK").doClick();
            }
        });
        for (int i = 0; i < 600 && SourceParserModelTest.node(d, "stock") != null; i++)
            Thread.sleep(100);
        IdeRun.idle();
        System.out.println("AGAIN listed " + listed[0] + " meadow=" + (SourceParserModelTest.node(d, "meadow") != null)
            + " field=" + (SourceParserModelTest.node(d, "field") != null) + " stock=" + (SourceParserModelTest.node(d, "stock") != null));
        PackageDiagramTest.saveAll();
        File src = new File(new File(tpr).getParentFile(), "src");
        String file = PackageDiagramTest.read(new File(src, "farm/farm.dfPackage"));
        System.out.println("AGAIN saved meadow folder=" + new File(src, "meadow").isDirectory()
            + " meadow=" + file.contains("#" + diagramPackage(new File(src, "meadow/meadow.dfPackage")) + ".diagram:oiref>")
            + " stock=" + file.contains("#" + diagramPackage(new File(src, "stock/stock.dfPackage")) + ".diagram:oiref>"));
    }

    /** shop's and geo's class diagrams opened, then View > Back and View > Forward clicked. */
    static void navigate(String tpr) throws Exception {
        IdeRun.startAndOpen(tpr);
        PackageDiagramTest.closeDialogs();
        IdeRun.idle();
        PackageDiagramTest.openClassDiagram("shop", "may create shop: ");
        PackageDiagramTest.openClassDiagram("geo", "may create geo: ");
        IdeRun.idle();
        System.out.println("BACK enabled=" + viewItem("Back") + " active=" + activeName());
        System.out.println("FORWARD enabled=" + viewItem("Forward") + " active=" + activeName());
    }

    /** Clicks the main window's View > text as the user does; gives back whether it was enabled. */
    static boolean viewItem(final String text) throws Exception {
        final boolean[] enabled = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JMenu view = mainMenu("View");
                view.setPopupMenuVisible(true);
                JMenuItem item = (JMenuItem) BreakpointSettingsTest.item(view.getPopupMenu().getSubElements(), text);
                enabled[0] = item.isEnabled();
                view.setPopupMenuVisible(false);
                item.doClick(0);
            }
        });
        IdeRun.idle();
        return enabled[0];
    }

    /** The name of the active diagram. */
    static Object activeName() {
        return ((RwiPropertyMap) IdeAccess.getDiagramManager().getActiveDiagram().getRwiDiagram()).getProperty("$name");
    }

    /** The package a diagram's file declares on its first line (its diagram class's qualifier). */
    static String diagramPackage(File file) throws Exception {
        String text = PackageDiagramTest.read(file);
        return text.substring("package ".length(), text.indexOf(';'));
    }

    /** The right-click on the row of the Model tab: whether its popup menu's Add to Active Diagram is enabled; the menu closed. */
    static boolean addEnabled(final JTabbedPane tabs, final JTree model, final String row) throws Exception {
        ExplorerTest.click(tabs, "Model", model, row);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int r = 0; r < model.getRowCount(); r++)
                    if (row.equals(String.valueOf(model.getPathForRow(r).getLastPathComponent())))
                        DeleteClassTest.rightClick(model, model.getRowBounds(r).x + 5, model.getRowBounds(r).y + 5);
            }
        });
        JMenuItem found = null;
        for (int i = 0; i < 100 && (found = HyperlinkPageTest.popupItem("Add to Active Diagram")) == null; i++)
            Thread.sleep(100);
        boolean enabled = found.isEnabled();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            }
        });
        return enabled;
    }

    /** The closer of the IDE's message dialogs (PackageDiagramTest.closeDialogs), which would close a chooser too, ended. */
    static void stopClosingDialogs() throws Exception {
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--)
            while (threads[i].getClass().getName().startsWith(PackageDiagramTest.class.getName() + "$") && threads[i].isAlive()) {
                threads[i].interrupt();
                Thread.sleep(20);
            }
    }

    /**
     * In the import chooser: the row of that name clicked in its tree, then >> Add >> once enabled;
     * with wait false, whether it is enabled once the IDE is done (not pressed).
     */
    static boolean add(javax.swing.JDialog chooser, final JTree tree, final String name, boolean wait) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int r = 0; r < tree.getRowCount(); r++)
                    if (name.equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent()))) {
                        Rectangle b = tree.getRowBounds(r);
                        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON1_DOWN_MASK, b.x + 5, b.y + b.height / 2, 1, false, MouseEvent.BUTTON1));
                        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                            b.x + 5, b.y + b.height / 2, 1, false, MouseEvent.BUTTON1));
                    }
            }
        });
        final javax.swing.AbstractButton add = IdeRun.button(chooser, ">> Add >>");
        // the panel takes the new selection on the command thread's update: Add acts on it once done
        IdeRun.idle();
        if (!wait)
            return add.isEnabled();
        for (int i = 0; i < 300 && !add.isEnabled(); i++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                add.doClick();
            }
        });
        return true;
    }

    /** A second run on the project the first saved: its places read back from the diagrams' files. */
    static void again(String tpr) throws Exception {
        IdeRun.startAndOpen(tpr);
        PackageDiagramTest.closeDialogs();
        final String[] classes = {"shop", "Item", "geo", "Shape"};
        for (int i = 0; i < classes.length; i += 2) {
            final IdeDiagram[] d = new IdeDiagram[1];
            final String pkg = classes[i];
            IdeRun.command(new Runnable() {
                public void run() {
                    ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                    d[0] = IdeAccess.getDiagramManager().openDiagram(PackageDiagramTest.subpackage(pkg).getPhysicalDiagram(), true);
                    IdeAccess.getDiagramManager().setActiveDiagram(d[0]);
                }
            });
            for (int j = 0; j < 600 && (SourceParserModelTest.node(d[0], classes[i + 1]) == null || SourceParserModelTest.node(d[0], "New" + classes[i + 1]) == null); j++)
                Thread.sleep(100);
            IdeRun.idle();
            System.out.println("PLACES " + pkg + "=" + places(d[0], classes[i + 1]));
        }
        // the other diagrams of shop, opened again: the links each draws
        final Vector opened = new Vector();
        IdeRun.command(new Runnable() {
            public void run() {
                for (RwiDiagramEnumeration e = PackageDiagramTest.subpackage("shop").diagrams(); e.hasMoreElements();) {
                    RwiDiagram diagram = e.nextRwiDiagram();
                    if (!"ClassDiagram".equals(((RwiPropertyMap) diagram).getProperty("$shapeType")))
                        opened.addElement(IdeAccess.getDiagramManager().openDiagram(diagram, true));
                }
            }
        });
        for (int i = 0; i < opened.size(); i++) {
            IdeDiagram d = (IdeDiagram) opened.elementAt(i);
            for (int j = 0; j < 600 && d.getRwiDiagram().references().hasMoreElements() && PackageDiagramTest.gdiDiagram(d).getFirstChild() == null; j++)
                Thread.sleep(100);
            System.out.println("REOPENED " + ((RwiPropertyMap) d.getRwiDiagram()).getProperty("$shapeType") + "=" + transitions(d));
        }
    }

    static void view(final String tpr, final String pkg, String first, String second) throws Exception {
        final IdeDiagram[] d = new IdeDiagram[1];
        d[0] = PackageDiagramTest.openClassDiagram(pkg, "may create " + pkg + ": ");
        DiagramNode a = null, b = null;
        for (int i = 0; i < 600 && ((a = SourceParserModelTest.node(d[0], first)) == null || (b = SourceParserModelTest.node(d[0], second)) == null); i++)
            Thread.sleep(100);
        IdeRun.idle();
        System.out.println("POPUP " + pkg + " first class=" + firstPopup(d[0], a));
        PackageDiagramTest.click(d[0], null);
        System.out.println("DIAGRAM MENU " + pkg + "=" + diagramMenu(null));
        // the second class dragged onto the first, laid apart from the Diagram menu and from the
        // background's popup menu (clicked first, as the user clicks there)
        String overlapped = overlap(d[0], first, second);
        Rectangle firstBefore = bounds(d[0], first), secondBefore = bounds(d[0], second);
        diagramMenu("Layout All");
        System.out.println("LAYOUT " + pkg + " menu all=" + overlapped + apart(d[0], first, second));
        // Edit's first undo item undoes the layout: one click draws both where they stood before
        final javax.swing.JMenuItem[] undo = new javax.swing.JMenuItem[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                undo[0] = DeleteClassTest.editItem("Undo");
            }
        });
        System.out.println("UNDO " + pkg + " item=" + undo[0].getText());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                undo[0].doClick(0);
            }
        });
        for (int i = 0; i < 300 && !(bounds(d[0], first).equals(firstBefore) && bounds(d[0], second).equals(secondBefore)); i++)
            Thread.sleep(100);
        IdeRun.idle();
        System.out.println("UNDO " + pkg + " back=" + (bounds(d[0], first).equals(firstBefore) && bounds(d[0], second).equals(secondBefore)));
        diagramMenu("Layout All");
        IdeRun.idle();
        // the first class drawn 10 wider by its corner: the second stays where the layout laid it
        Rectangle laid = bounds(d[0], second), by = bounds(d[0], first);
        select(d[0], first);
        drag(d[0], by.x + by.width, by.y + by.height, by.x + by.width + 10, by.y + by.height);
        System.out.println("LAYOUT " + pkg + " kept=" + (bounds(d[0], second).equals(laid) && bounds(d[0], first).width == by.width + 10));
        overlapped = overlap(d[0], first, second);
        PackageDiagramTest.click(d[0], null);
        System.out.println("POPUP " + pkg + " background=" + popup(d[0], null, "Layout All"));
        System.out.println("LAYOUT " + pkg + " popup all=" + overlapped + apart(d[0], first, second));
        // the second class selected, dragged onto the first and laid out alone
        select(d[0], second);
        overlapped = overlap(d[0], first, second);
        System.out.println("DIAGRAM MENU " + pkg + " selected=" + diagramMenu("Layout Selected"));
        System.out.println("LAYOUT " + pkg + " menu selected=" + overlapped + apart(d[0], first, second));
        System.out.println("NAME " + pkg + " selected=" + inside(d[0], second));
        overlapped = overlap(d[0], first, second);
        System.out.println("POPUP " + pkg + " class=" + popup(d[0], SourceParserModelTest.node(d[0], second), "Layout Selected"));
        System.out.println("LAYOUT " + pkg + " popup selected=" + overlapped + apart(d[0], first, second));
        // the second class drawn larger by its corner, given its default size again
        Rectangle size = bounds(d[0], second);
        resize(d[0], second);
        System.out.println("SIZE " + pkg + " drawn=" + bounds(d[0], second).getSize() + " from " + size.getSize());
        diagramMenu("Default Size");
        System.out.println("SIZE " + pkg + " menu=" + bounds(d[0], second).getSize() + " routed=" + routed(d[0]));
        resize(d[0], second);
        popup(d[0], SourceParserModelTest.node(d[0], second), "Default Size");
        System.out.println("SIZE " + pkg + " popup=" + bounds(d[0], second).getSize() + " routed=" + routed(d[0]));
        // its links routed again, ending on the classes
        diagramMenu("Route Links");
        System.out.println("ROUTE " + pkg + " menu=" + routed(d[0]));
        popup(d[0], SourceParserModelTest.node(d[0], second), "Route Links");
        System.out.println("ROUTE " + pkg + " popup=" + routed(d[0]));
        // the first class dragged by its name to the empty place below both: its new place is
        // stored in the diagram's file when saved, and it stands there when the diagram is opened again
        Rectangle from = bounds(d[0], first), other = bounds(d[0], second);
        int down = Math.max(from.y + from.height, other.y + other.height) + 80 - from.y;
        drag(d[0], from.x + from.width / 2, from.y + 8, from.x + from.width / 2 + 30, from.y + 8 + down);
        final Rectangle moved = bounds(d[0], first);
        PackageDiagramTest.saveAll();
        String file = "";
        File[] files = new File(new File(tpr).getParentFile(), "src/" + pkg).listFiles();
        for (int i = 0; i < files.length; i++)
            if (files[i].getName().endsWith(".dfClass") || files[i].getName().endsWith(".dfPackage"))
                file += PackageDiagramTest.read(files[i]);
        System.out.println("MOVE " + pkg + "=" + (moved.x - from.x) + "," + (moved.y - from.y) + " stored="
            + file.contains(first + ":oiref> " + moved.x + "," + moved.y + ","));
        IdeRun.command(new Runnable() {
            public void run() {
                com.cyrenia.openapi.rwi.RwiDiagram rwi = d[0].getRwiDiagram();
                IdeAccess.getDiagramManager().closeDiagram(d[0]);
                d[0] = IdeAccess.getDiagramManager().openDiagram(rwi, true);
                IdeAccess.getDiagramManager().setActiveDiagram(d[0]);
            }
        });
        for (int i = 0; i < 600 && SourceParserModelTest.node(d[0], first) == null; i++)
            Thread.sleep(100);
        IdeRun.idle();
        System.out.println("MOVE " + pkg + " reopened=" + bounds(d[0], first).getLocation().equals(moved.getLocation()));
        System.out.println("SIZE " + pkg + " reopened=" + bounds(d[0], second).getSize() + " routed=" + routed(d[0]));
        // a class drawn with the toolbar's Class tool at a click where the first stood, named and saved
        Point click = from.getLocation();
        PackageDiagramTest.draw(d[0], "Class", new int[] {click.x, click.y});
        PackageDiagramTest.rename(d[0], "drawn " + pkg, "New" + first);
        PackageDiagramTest.saveAll();
        String placed = moved.getLocation() + " " + click;
        System.out.println("DRAWN " + pkg + "=" + places(d[0], first).equals(placed) + "\nPLACES " + pkg + "=" + placed);
        // zoom by the keys of the diagram that has the focus, from the Diagram menu and from the
        // background's popup menu
        PackageDiagramTest.click(d[0], null);
        final Component view = PackageDiagramTest.gdiDiagram(d[0]).getView().getComponent();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                view.requestFocus();
            }
        });
        IdeRun.idle();
        key(view, KeyEvent.VK_EQUALS, '=');
        System.out.println("ZOOM " + pkg + " key in=" + zoom(d[0]));
        key(view, KeyEvent.VK_MINUS, '-');
        System.out.println("ZOOM " + pkg + " key out=" + zoom(d[0]));
        diagramMenu("Zoom In");
        System.out.println("ZOOM " + pkg + " menu in=" + zoom(d[0]));
        diagramMenu("Zoom Out");
        System.out.println("ZOOM " + pkg + " menu out=" + zoom(d[0]));
        System.out.println("POPUP " + pkg + " background=" + popup(d[0], null, "Zoom In"));
        System.out.println("ZOOM " + pkg + " popup in=" + zoom(d[0]));
        popup(d[0], null, "Zoom Out");
        System.out.println("ZOOM " + pkg + " popup out=" + zoom(d[0]));
        // fit in the window: the small diagram drawn larger, the same from either menu
        diagramMenu("Fit in Window");
        String fit = zoom(d[0]);
        diagramMenu("Zoom Out");
        popup(d[0], null, "Fit in Window");
        System.out.println("ZOOM " + pkg + " fit=" + (Double.parseDouble(fit) > 1) + " " + fit.equals(zoom(d[0])));
    }

    /**
     * By the mouse on the shop diagram: the Diagram menu (with nothing selected) and
     * the background's popup menu hold Import Elements..., which opens the import chooser listing
     * the elements the diagram imports; geo's Shape and Circle clicked in its tree, each added by
     * >> Add >>, and OK draw them; saved, the diagram's file keeps them, and they are drawn when it
     * is opened again; the chooser opened again lists them, Circle removed and OK takes it off the
     * diagram (its class stays), and Remove all ended by Cancel changes nothing.
     */
    static void importElements(String tpr) throws Exception {
        stopClosingDialogs();
        final IdeDiagram[] d = new IdeDiagram[1];
        final Runnable open = new Runnable() {
            public void run() {
                d[0] = IdeAccess.getDiagramManager().openDiagram(PackageDiagramTest.subpackage("shop").getPhysicalDiagram(), true);
                IdeAccess.getDiagramManager().setActiveDiagram(d[0]);
            }
        };
        IdeRun.command(open);
        for (int i = 0; i < 600 && SourceParserModelTest.node(d[0], "Item") == null; i++)
            Thread.sleep(100);
        IdeRun.idle();
        PackageDiagramTest.click(d[0], null);
        // opened from the Diagram menu, the popup menu and the Diagram menu: the classes added,
        // the one removed (all: "") and the button pressed
        String[][] passes = {{"Shape", "Circle"}, {}, {}};
        String[] removed = {null, "Circle", ""};
        String[] pressed = {"OK", "OK", "Cancel"};
        for (int k = 0; k < passes.length; k++) {
            if (k == 1)
                System.out.println("IMPORT POPUP=" + popup(d[0], null, "Import Elements..."));
            else
                System.out.println("IMPORT MENU=" + diagramMenu("Import Elements..."));
            final javax.swing.JDialog chooser = HyperlinkPageTest.dialog("Import Elements");
            JTree tree = (JTree) ExplorerTest.find(chooser, JTree.class);
            final javax.swing.JList list = (javax.swing.JList) ExplorerTest.find(chooser, javax.swing.JList.class);
            final String[] listed = {""};
            final Runnable read = new Runnable() {
                public void run() {
                    for (int i = 0; i < list.getModel().getSize(); i++)
                        listed[0] += (i == 0 ? "" : ",") + list.getModel().getElementAt(i);
                }
            };
            SwingUtilities.invokeAndWait(read);
            ExplorerTest.expandAll(tree);
            for (int c = 0; c < passes[k].length; c++)
                add(chooser, tree, passes[k][c], true);
            final String remove = removed[k];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if ("".equals(remove))
                        IdeRun.button(chooser, "<< Remove all <<").doClick();
                    for (int i = 0; remove != null && i < list.getModel().getSize(); i++)
                        if (remove.equals(String.valueOf(list.getModel().getElementAt(i)))) {
                            list.setSelectedIndex(i);
                            IdeRun.button(chooser, "<< Remove <<").doClick();
                        }
                    listed[0] += " -> ";
                    read.run();
                }
            });
            final javax.swing.AbstractButton button = IdeRun.button(chooser, pressed[k]);
            for (int i = 0; i < 300 && !button.isEnabled(); i++)
                Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    button.doClick();
                }
            });
            IdeRun.idle();
            System.out.println("IMPORT " + pressed[k] + " " + listed[0] + " closed=" + !chooser.isShowing()
                + " drawn=" + (SourceParserModelTest.node(d[0], "Shape") != null) + "," + (SourceParserModelTest.node(d[0], "Circle") != null));
            if (k > 0)
                continue;
            // saved and opened again
            PackageDiagramTest.saveAll();
            String file = "";
            File[] files = new File(new File(tpr).getParentFile(), "src/shop").listFiles();
            for (int i = 0; i < files.length; i++)
                if (files[i].getName().endsWith(".dfPackage"))
                    file += PackageDiagramTest.read(files[i]);
            System.out.println("IMPORT stored=" + file.contains("@__ref <oiref:cpp#Class#Shape:oiref><oihard>\n * @imported\n")
                + "," + file.contains("@__ref <oiref:cpp#Class#Circle:oiref><oihard>\n * @imported\n"));
            IdeRun.command(new Runnable() {
                public void run() {
                    IdeAccess.getDiagramManager().closeDiagram(d[0]);
                }
            });
            IdeRun.command(open);
            for (int i = 0; i < 600 && SourceParserModelTest.node(d[0], "Item") == null; i++)
                Thread.sleep(100);
            IdeRun.idle();
            System.out.println("IMPORT reopened=" + (SourceParserModelTest.node(d[0], "Shape") != null) + "," + (SourceParserModelTest.node(d[0], "Circle") != null));
            PackageDiagramTest.click(d[0], null);
        }
        PackageDiagramTest.saveAll();
        System.out.println("IMPORT Circle kept=" + PackageDiagramTest.read(new File(new File(tpr).getParentFile(), "src/geo/Circle.h")).contains("class Circle"));
    }

    /** Ctrl and the key pressed on the component that has the focus. */
    static void key(final Component view, final int code, final char c) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(view, new KeyEvent(view,
                    KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, code, c));
            }
        });
    }

    /** The bounds of the class's node on the diagram. */
    static Rectangle bounds(IdeDiagram d, String name) throws Exception {
        return SourceParserModelTest.node(d, name).getItem().bounds();
    }

    /** The places of the class and of the class drawn after it, read once the IDE is done. */
    static String places(IdeDiagram d, String first) throws Exception {
        IdeRun.idle();
        return bounds(d, first).getLocation() + " " + bounds(d, "New" + first).getLocation();
    }

    /** Whether the class's name and compartments lie inside its box, read once the IDE is done. */
    static boolean inside(IdeDiagram d, String name) throws Exception {
        IdeRun.idle();
        DiagramNode node = SourceParserModelTest.node(d, name);
        boolean in = true;
        for (DiagramNode c = (DiagramNode) node.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
            in = in && node.getItem().bounds().contains(c.getItem().bounds());
        return in;
    }

    /** Whether the two classes' nodes lie apart, read once the IDE is done. */
    static String apart(IdeDiagram d, String first, String second) throws Exception {
        IdeRun.idle();
        return bounds(d, first).intersects(bounds(d, second)) ? "overlapped" : "apart";
    }

    /**
     * The second class pressed with the mouse, dragged over the first and released beside its
     * right edge; "overlapped, " when they overlap then.
     */
    static String overlap(IdeDiagram d, String first, String second) throws Exception {
        Rectangle a = bounds(d, first), b = bounds(d, second);
        drag(d, b.x + b.width / 2, b.y + 8, a.x + a.width + 10, a.y + 8);
        return bounds(d, first).intersects(bounds(d, second)) ? "overlapped, " : "apart, ";
    }

    /** The class's lower right corner (its selection's handle) dragged 60 right and 40 down. */
    static void resize(IdeDiagram d, String name) throws Exception {
        select(d, name);
        Rectangle b = bounds(d, name);
        drag(d, b.x + b.width, b.y + b.height, b.x + b.width + 60, b.y + b.height + 40);
    }

    /** The left button pressed at one point of the diagram, dragged to the other and released there. */
    static void drag(final IdeDiagram d, final int x, final int y, final int toX, final int toY) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Diagram drawing = PackageDiagramTest.gdiDiagram(d);
                PackageDiagramTest.mouse(drawing, MouseEvent.MOUSE_PRESSED, x, y);
                PackageDiagramTest.mouse(drawing, MouseEvent.MOUSE_DRAGGED, (x + toX) / 2, (y + toY) / 2);
                PackageDiagramTest.mouse(drawing, MouseEvent.MOUSE_DRAGGED, toX, toY);
                PackageDiagramTest.mouse(drawing, MouseEvent.MOUSE_RELEASED, toX, toY);
            }
        });
        IdeRun.idle();
    }

    /** A click on the name of the class on the diagram: it is selected. */
    static void select(final IdeDiagram d, String name) throws Exception {
        final Rectangle r = bounds(d, name);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(d), MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + 8);
                PackageDiagramTest.mouse(PackageDiagramTest.gdiDiagram(d), MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + 8);
            }
        });
        IdeRun.idle();
    }

    static String zoom(final IdeDiagram d) throws Exception {
        IdeRun.idle();
        final double[] z = new double[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                z[0] = d.getZoomFactor();
            }
        });
        return "" + z[0];
    }

    /**
     * The right-click on the node (null: the empty place at 700,600) and the item clicked in the
     * popup menu it shows; gives back the menu's items.
     */
    static String popup(final IdeDiagram d, final DiagramNode node, String item) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Rectangle r = node == null ? new Rectangle(700, 600, 0, 0) : node.getItem().bounds();
                DeleteClassTest.rightClick(PackageDiagramTest.gdiDiagram(d).getView().getComponent(), r.x + r.width / 2, r.y + 8);
            }
        });
        String items = DeleteClassTest.popupItems(item);
        IdeRun.idle();
        return items;
    }

    /**
     * The first right-click on the diagram, on the node (not selected), given while the IDE still
     * works on the diagram's opening: its command (openDiagram, here of the open diagram, on the
     * command thread) has not ended. Gives back the items of the popup menu it shows.
     */
    static String firstPopup(final IdeDiagram d, final DiagramNode node) throws Exception {
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getDiagramManager().openDiagram(d.getRwiDiagram(), true);
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            Rectangle r = node.getItem().bounds();
                            DeleteClassTest.rightClick(PackageDiagramTest.gdiDiagram(d).getView().getComponent(), r.x + r.width / 2, r.y + 8);
                        }
                    });
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return DeleteClassTest.popupItems(null);
    }

    /**
     * The main window's Diagram menu, opened as the user opens it: "disabled" while greyed, else
     * its items (" (greyed)" after a greyed one); the item named click (if any) is clicked then,
     * on the event thread as its menu does.
     */
    static String diagramMenu(final String click) throws Exception {
        final String[] items = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JMenu menu = mainMenu("Diagram");
                if (!menu.isEnabled()) {
                    items[0] = "disabled";
                    return;
                }
                menu.setPopupMenuVisible(true);
                items[0] = "";
                for (int k = 0; k < menu.getPopupMenu().getComponentCount(); k++)
                    if (menu.getPopupMenu().getComponent(k) instanceof JMenuItem && menu.getPopupMenu().getComponent(k).isVisible()) {
                        JMenuItem item = (JMenuItem) menu.getPopupMenu().getComponent(k);
                        items[0] += (items[0].length() == 0 ? "" : ",") + item.getText() + (item.isEnabled() ? "" : " (greyed)");
                    }
                menu.setPopupMenuVisible(false);
            }
        });
        if (click != null)
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JMenu menu = mainMenu("Diagram");
                    menu.setPopupMenuVisible(true);
                    DeleteClassTest.items(menu.getPopupMenu(), click);
                    menu.setPopupMenuVisible(false);
                }
            });
        IdeRun.idle();
        return items[0];
    }

    /** On the event thread: the main window's menu of that name. */
    static JMenu mainMenu(String text) {
        MenuElement[] menus = ((JFrame) DebuggerIdeUtil.getMainFrame()).getJMenuBar().getSubElements();
        for (int i = 0; i < menus.length; i++)
            if (text.equals(((JMenuItem) menus[i]).getText()))
                return (JMenu) menus[i];
        return null;
    }

    /** Whether each drawn link's route ends on the borders of its nodes, read once the IDE is done. */
    static boolean routed(final IdeDiagram d) throws Exception {
        final boolean[] on = {true};
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Enumeration e = PackageDiagramTest.gdiDiagram(d).twlLinks(); e.hasMoreElements();) {
                    GraphLink link = (GraphLink) ((DiagramLink) e.nextElement()).getItem();
                    on[0] = on[0] && DiagramAutoLayoutTest.onBorder(link.getSourceItem().bounds(), link.getFirstPoint())
                        && DiagramAutoLayoutTest.onBorder(link.getDestinationItem().bounds(), link.getLastPoint());
                }
            }
        });
        return on[0];
    }

    /**
     * A state diagram of shop drawn by its toolbar behind both checks: start, Open, Closed and
     * end, a transition between each; the label of the one from Open renamed close in its in-place
     * editor, then Closed renamed Shut in its own (its transitions drawn again). Prints the labels
     * each transition shows after each change, and where they and the arrow heads lie.
     */
    static void stateDiagram() throws Exception {
        IdeDiagram d = otherDiagram("shop", "StateDiagram");
        PackageDiagramTest.draw(d, "StartState", new int[] {60, 40});
        PackageDiagramTest.draw(d, "State", new int[] {40, 160});
        PackageDiagramTest.rename(d, "state", "Open");
        PackageDiagramTest.draw(d, "State", new int[] {340, 160});
        PackageDiagramTest.rename(d, "state", "Closed");
        PackageDiagramTest.draw(d, "EndState", new int[] {360, 320});
        link(d, "Transition", "StartState1", "Open");
        link(d, "Transition", "Open", "Closed");
        link(d, "Transition", "Closed", "EndState1");
        System.out.println("STATE drawn=" + transitions(d));
        // the label of the transition from Open clicked twice, close typed in its editor
        clickTwice(d, "Open", null);
        PackageDiagramTest.rename(d, "transition", "close");
        System.out.println("STATE renamed=" + transitions(d));
        // Closed's name clicked twice, Shut typed in its editor
        clickTwice(d, null, "Closed");
        PackageDiagramTest.rename(d, "state", "Shut");
        System.out.println("STATE state renamed=" + transitions(d));
        System.out.println("STATE placed=" + placed(d));
        // an event with a guard and an action typed in the label's editor: shown as typed, and its
        // editor, opened again, shows it
        clickTwice(d, "Open", null);
        PackageDiagramTest.rename(d, "transition", "pack [paid] / notify");
        System.out.println("STATE guarded=" + transitions(d));
        clickTwice(d, "Open", null);
        PackageDiagramTest.rename(d, "guarded transition", "pack [paid] / notify");
        // a state with a long name, a history clicked on its name: drawn inside it
        PackageDiagramTest.draw(d, "State", new int[] {40, 420});
        PackageDiagramTest.rename(d, "state", "Check Stock Levels Again");
        clickOn(d, "History", "Check Stock Levels Again");
        // an internal transition and a deferred event made by the toolbar on the state's name, each
        // typed in the editor that opens on it
        clickOn(d, "InternalTransition", "Check Stock Levels Again");
        PackageDiagramTest.rename(d, "internal transition", "tick(n)[n>0]/count");
        clickOn(d, "DeferredEvent", "Check Stock Levels Again");
        PackageDiagramTest.rename(d, "deferred event", "hold(x)[busy]");
        System.out.println("STATE boxes=" + boxes(d));
        System.out.println("STATE inner=" + inner(d, "Check Stock Levels Again"));
        PackageDiagramTest.saveAll();
    }

    /**
     * Boxes drawn by the toolbars behind both checks, each named in the editor that opens on it,
     * some clicked on the name of another (inside it), links dragged between them: on an activity
     * diagram (activities in a swimlane, a transition between them), a use case diagram (use cases
     * in a system boundary, an include between them), a sequence and a collaboration diagram, a
     * component diagram (a component in a subsystem) and a deployment diagram (a component in a
     * node, a dependency from it to an interface). Prints for each whether each box holds its
     * whole name, where the inner nodes lie and the links drawn.
     */
    static void otherDiagrams() throws Exception {
        // the diagram's type, then for each node its button, its name and the node it is clicked in
        String[][] drawn = {
            {"ActivityDiagram", "Activity", "Check Stock Levels Again", null, "ActionState", "Send The Reminder Letter", null,
                "Decision", "Is The Order Complete Yet", null, "SignalReceipt", "Payment Received", null, "SwimLane", "Sales", null,
                "Activity", "Take Order", "Sales", "Activity", "Pack Goods", "Sales", "Transition", "Take Order", "Pack Goods"},
            {"UseCaseDiagram", "SystemBoundary", "Shop", null, "UseCase", "Browse", "Shop", "UseCase", "Search", "Shop", "Includes", "Browse", "Search"},
            {"SequenceDiagram", "Actor", "customer at the till", null, "Object", "shopping cart object", null},
            {"CollaborationDiagram", "Object", "shopping cart object", null},
            {"ComponentDiagram", "Interface", "IStore", null, "Subsystem", "Billing", null, "Component", "Invoicer", "Billing"},
            {"DeploymentDiagram", "Interface", "IAdmin", null, "Node", "Server", null, "Component", "db", "Server", "Dependency", "db", "IAdmin"}};
        for (int i = 0; i < drawn.length; i++) {
            IdeDiagram d = otherDiagram("shop", drawn[i][0]);
            String container = null;
            for (int j = 1; j < drawn[i].length; j += 3)
                if (drawn[i][j].equals("Transition") || drawn[i][j].equals("Includes") || drawn[i][j].equals("Dependency"))
                    link(d, drawn[i][j], drawn[i][j + 1], drawn[i][j + 2]);
                else {
                    if (drawn[i][j + 2] == null)
                        PackageDiagramTest.draw(d, drawn[i][j], new int[] {40 + 300 * (j / 3 % 3), 40 + 200 * (j / 9)});
                    else
                        clickOn(d, drawn[i][j], container = drawn[i][j + 2]);
                    PackageDiagramTest.rename(d, drawn[i][j], drawn[i][j + 1]);
                }
            System.out.println("BOXES " + drawn[i][0] + "=" + boxes(d));
            if (container != null)
                System.out.println("INNER " + drawn[i][0] + "=" + inner(d, container) + " links " + transitions(d));
        }
    }

    /** The toolbar's button, then a click on the name of the node named so. */
    static void clickOn(IdeDiagram d, String button, String node) throws Exception {
        IdeRun.idle();
        Rectangle r = nameLabel(named(d, node)).bounds();
        PackageDiagramTest.draw(d, button, new int[] {r.x + r.width / 2, r.y + r.height / 2});
    }

    /**
     * A use case diagram of shop drawn by its toolbar behind both checks: the actor Customer, the
     * use cases Place Order, Check Stock Levels and Pay, each named in the editor that opens on
     * it; Customer communicating with Place Order, Place Order including Check Stock Levels (drawn
     * down) and Pay extending Place Order (drawn up). Prints whether each box holds its whole name,
     * and where the links' labels and arrow heads lie.
     */
    static void useCaseDiagram() throws Exception {
        IdeDiagram d = otherDiagram("shop", "UseCaseDiagram");
        String[] nodes = {"Actor", "Customer", "UseCase", "Place Order", "UseCase", "Check Stock Levels", "UseCase", "Pay"};
        int[] at = {40, 40, 300, 40, 300, 280, 600, 280};
        for (int i = 0; i < nodes.length; i += 2) {
            PackageDiagramTest.draw(d, nodes[i], new int[] {at[i], at[i + 1]});
            PackageDiagramTest.rename(d, nodes[i], nodes[i + 1]);
        }
        link(d, "Communicates", "Customer", "Place Order");
        link(d, "Includes", "Place Order", "Check Stock Levels");
        link(d, "Extends", "Pay", "Place Order");
        System.out.println("USE CASE placed=" + placed(d));
        System.out.println("USE CASE boxes=" + boxes(d));
    }

    /**
     * On a new class diagram of the default package: classes Top and Bottom drawn by the toolbar,
     * one below the other, a generalization drawn down from Top to Bottom and a dependency up from
     * Bottom to Top; prints where their arrow heads lie. Then an activity and a state diagram
     * included in it; prints the name each one's box shows.
     */
    static void classLinks() throws Exception {
        IdeDiagram d = PackageDiagramTest.openDefaultPackageDiagram();
        PackageDiagramTest.draw(d, "Class", new int[] {300, 40});
        PackageDiagramTest.rename(d, "top class", "Top");
        PackageDiagramTest.draw(d, "Class", new int[] {300, 300});
        PackageDiagramTest.rename(d, "bottom class", "Bottom");
        link(d, "Generalization", "Top", "Bottom");
        link(d, "Dependency", "Bottom", "Top");
        System.out.println("CLASS placed=" + placed(d));
        // an activity and a state diagram made by New Diagram with "Include in current diagram"
        // ticked, as its command runs past canCreateDiagram (each opened in the class diagram's
        // place): each shown on the class diagram, opened again
        final RwiDiagram active = d.getRwiDiagram();
        final IdeDiagram[] again = new IdeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                String[] made = {"ActivityDiagram", "Order Handling", "StateDiagram", "Order States"};
                for (int i = 0; i < made.length; i += 2) {
                    RwiDiagram diagram = PackageWrapper.createDiagramIn(made[i], false, PackageDiagramTest.subpackage("shop").getModelPackage(), true);
                    diagram.setProperty("$name", made[i + 1]);
                    if (active.canAddReference(diagram))
                        active.addReference(diagram);
                    IdeAccess.getDiagramManager().openDiagram(diagram, false);
                }
                again[0] = IdeAccess.getDiagramManager().openDiagram(active, true);
            }
        });
        for (int i = 0; i < 600 && named(again[0], "Order States") == null; i++)
            Thread.sleep(100);
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                String text = "";
                for (DiagramNode n = (DiagramNode) PackageDiagramTest.gdiDiagram(again[0]).getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling())
                    if (((RwiPropertyMap) n.getObject()).getProperty("$shapeType").endsWith("Diagram"))
                        text += " " + ((RwiPropertyMap) n.getObject()).getProperty("$shapeType") + " '" + PackageDiagramTest.label(n) + "'";
                System.out.println("CLASS included=" + text);
            }
        });
    }

    /**
     * On the command thread, as New Diagram runs behind both checks: prints what canCreateDiagram
     * says of a diagram of the type in the package, clears the model's file write restriction,
     * makes the diagram, opens it and makes it the active one.
     */
    static IdeDiagram otherDiagram(final String pkg, final String type) throws Exception {
        final IdeDiagram[] opened = new IdeDiagram[1];
        IdeRun.command(new Runnable() {
            public void run() {
                PackageWrapper p = PackageDiagramTest.subpackage(pkg);
                System.out.println("may create " + type + ": " + p.canCreateDiagram(type));
                ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                opened[0] = IdeAccess.getDiagramManager().openDiagram(PackageWrapper.createDiagramIn(type, false, p.getModelPackage(), true), true);
                IdeAccess.getDiagramManager().setActiveDiagram(opened[0]);
            }
        });
        return opened[0];
    }

    /** On the event thread: the node of the diagram whose element has that name (one drawn inside another too). */
    static DiagramNode named(IdeDiagram d, String name) {
        return named(PackageDiagramTest.gdiDiagram(d), name);
    }

    static DiagramNode named(DiagramNode in, String name) {
        for (DiagramNode n = (DiagramNode) in.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling()) {
            DiagramNode found = n.getObject() != null && name.equals(name(n)) ? n : named(n, name);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The name of the node's element. */
    static String name(DiagramNode node) {
        return (String) ((RwiPropertyMap) node.getObject()).getProperty("$name");
    }

    /** The toolbar's link button, then a drag from the middle of one node to the middle of the other. */
    static void link(IdeDiagram d, String button, String from, String to) throws Exception {
        IdeRun.idle();
        Rectangle a = named(d, from).getItem().bounds(), b = named(d, to).getItem().bounds();
        PackageDiagramTest.draw(d, button, new int[] {a.x + a.width / 2, a.y + a.height / 2, b.x + b.width / 2, b.y + b.height / 2});
    }

    /**
     * The transitions of the state diagram, read once the IDE is done: for each, its source, its
     * target and the labels drawn on it.
     */
    static String transitions(final IdeDiagram d) throws Exception {
        IdeRun.idle();
        final String[] text = {""};
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Enumeration e = PackageDiagramTest.gdiDiagram(d).twlLinks(); e.hasMoreElements();) {
                    DiagramLink l = (DiagramLink) e.nextElement();
                    text[0] += (text[0].length() == 0 ? "" : ", ") + name(l.getSourceNode()) + "->" + name(l.getDestinationNode()) + ":";
                    for (DiagramNode c = (DiagramNode) l.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                        if (c.getItem() instanceof LabelItem)
                            text[0] += " " + ((LabelItem) c.getItem()).getLabel();
                }
            }
        });
        return text[0];
    }

    /**
     * Read once the IDE is done, for each link: its type, each label's text and whether its box
     * lies on the link's line, and whether each arrow head's tip is on its target's border.
     */
    static String placed(final IdeDiagram d) throws Exception {
        IdeRun.idle();
        final String[] text = {""};
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Enumeration e = PackageDiagramTest.gdiDiagram(d).twlLinks(); e.hasMoreElements();) {
                    DiagramLink l = (DiagramLink) e.nextElement();
                    Point[] line = ((GraphLink) l.getItem()).getPointsArray();
                    text[0] += (text[0].length() == 0 ? "" : ", ") + ((RwiPropertyMap) l.getObject()).getProperty("$shapeType");
                    for (DiagramNode c = (DiagramNode) l.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling())
                        if (c.getItem() instanceof LabelItem) {
                            boolean on = false;
                            for (int i = 1; i < line.length; i++)
                                on |= c.getItem().bounds().intersectsLine(line[i - 1].x, line[i - 1].y, line[i].x, line[i].y);
                            text[0] += " " + ((LabelItem) c.getItem()).getLabel() + (on ? " on it" : " off it");
                        } else if (c.getItem() instanceof IconTriangle) {
                            IconTriangle head = (IconTriangle) c.getItem();
                            head.initPaintCoords(null);
                            Point tip = new Point(Math.round(head.xPoints[0]), Math.round(head.yPoints[0]));
                            text[0] += DiagramAutoLayoutTest.onBorder(l.getDestinationNode().getItem().bounds(), tip) ? " head at target" : " head at " + tip;
                        }
                }
            }
        });
        return text[0];
    }

    /**
     * Read once the IDE is done, for each node: its name and whether its box holds the whole text
     * of its name's label (the name compartment, or the label in it).
     */
    static String boxes(final IdeDiagram d) throws Exception {
        IdeRun.idle();
        final String[] text = {""};
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Diagram drawing = PackageDiagramTest.gdiDiagram(d);
                for (DiagramNode n = (DiagramNode) drawing.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling()) {
                    LabelItem label = nameLabel(n);
                    int width = drawing.getView().getComponent().getFontMetrics(label.getFont()).stringWidth(label.getLabel());
                    text[0] += (text[0].length() == 0 ? "" : ", ") + name(n) + (n.getItem().bounds().contains(label.bounds())
                        && label.bounds().width >= width ? " whole" : " cut (" + width + " in " + n.getItem().bounds().width + ")");
                }
            }
        });
        return text[0];
    }

    /** The label of the node's name compartment (the compartment itself or the label in it). */
    static LabelItem nameLabel(DiagramNode n) {
        DiagramNode name = PackageDiagramTest.child(n, "name");
        return (LabelItem) (name.getItem() instanceof LabelItem ? name : (DiagramNode) name.getFirstChild()).getItem();
    }

    /**
     * Read once the IDE is done: each node drawn inside the node named container, and whether it
     * lies inside that node's box, below its name's label.
     */
    static String inner(final IdeDiagram d, final String container) throws Exception {
        IdeRun.idle();
        final String[] text = {""};
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DiagramNode c = named(d, container);
                text[0] = inner(c, c.getItem().bounds(), nameLabel(c).bounds()).substring(2);
            }
        });
        return text[0];
    }

    /** The nodes of elements in the node's compartments, each with whether it lies in the box below the name. */
    static String inner(DiagramNode in, Rectangle box, Rectangle name) {
        String text = "";
        for (DiagramNode n = (DiagramNode) in.getFirstChild(); n != null; n = (DiagramNode) n.getNextSibling()) {
            Rectangle r = n.getItem() == null ? null : n.getItem().bounds();
            if (n.getObject() == null)
                text += inner(n, box, name);
            else
                text += ", " + name(n) + (PackageDiagramTest.child(n, "label") == null ? "" : " '" + ((LabelItem) PackageDiagramTest.child(n, "label").getItem()).getLabel() + "'")
                    + (box.contains(r) && r.y >= name.y + name.height ? " inside below the name" : " at " + r + " in " + box + " name " + name);
        }
        return text;
    }

    /**
     * The empty place clicked, then the label of the link from the node named from (else the name
     * of the node named node) pressed and released until that selects it, and once more: its
     * in-place editor opens.
     */
    static void clickTwice(final IdeDiagram d, final String from, final String node) throws Exception {
        PackageDiagramTest.click(d, null);
        boolean selected = false;
        for (int i = 0; i < 600 && !selected; i++) {
            if (i > 0)
                Thread.sleep(100);
            selected = clickLabel(d, from, node);
        }
        clickLabel(d, from, node);
    }

    /** A click on the label (as clickTwice says); whether it or its owner is selected then. */
    static boolean clickLabel(final IdeDiagram d, final String from, final String node) throws Exception {
        final boolean[] selected = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Diagram drawing = PackageDiagramTest.gdiDiagram(d);
                DiagramNode label = null, owner = null;
                if (node != null) {
                    owner = named(d, node);
                    label = (DiagramNode) owner.getFirstChild();
                } else
                    for (Enumeration e = drawing.twlLinks(); e.hasMoreElements();) {
                        DiagramLink l = (DiagramLink) e.nextElement();
                        if (from.equals(name(l.getSourceNode()))) {
                            owner = l;
                            label = (DiagramNode) l.getFirstChild();
                        }
                    }
                if (label == null)
                    return;
                Rectangle r = label.getItem().bounds();
                PackageDiagramTest.mouse(drawing, MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + r.height / 2);
                PackageDiagramTest.mouse(drawing, MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + r.height / 2);
                selected[0] = drawing.getManager().isSelected(owner.getItem()) || drawing.getManager().isSelected(label.getItem());
            }
        });
        IdeRun.idle();
        return selected[0];
    }
}
